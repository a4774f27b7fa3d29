/*
 * Drives the birth-date step. A date picker fills the text field as dd/MM/yyyy, any text change
 * enables the Continue button, and a click parses the field and works out the age against today.
 * On success it writes the age to Preference_Util, overwrites the signed-in user's Users document
 * with empty fields and starts PlaceResidence as a new task. myCalendar carries the picked date
 * from the picker listener to updateLabel.
 */
package com.caltanor.apps.fynderapp.Mega_Log.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.caltanor.apps.fynderapp.Mega_Log.PlaceResidence;
import com.caltanor.apps.fynderapp.Mega_Utils.Preference_Util;
import com.caltanor.apps.fynderapp.R;
import com.wang.avi.AVLoadingIndicatorView;
import com.ycuwq.datepicker.date.DatePickerDialogFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Collects the date of birth and refuses users under 18 on today's date. It then creates a blank
 * profile for the signed-in user and opens PlaceResidence.
 */
public class DateofBirth extends Fragment {
    Button login;
    EditText dat;
    /**
     * Only year, month and day are set from the picker, so the time of day stays from when the
     * fragment was created.
     */
    Calendar myCalendar = Calendar.getInstance();
    LinearLayout off;
    AVLoadingIndicatorView avi;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dateof_birth, container, false);
        dat = view.findViewById(R.id.date);
        login = view.findViewById(R.id.login);
        off = view.findViewById(R.id.off);
        avi = view.findViewById(R.id.avi);
        // After one second the loading indicator gives way to the form.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                avi.setVisibility(View.GONE);
                off.setVisibility(View.VISIBLE);
            }
        }, 1000);
        // disable
        login.setEnabled(false);
        // listeners
        dat.setOnClickListener(view12 -> {
            DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment();
            datePickerDialogFragment.setOnDateChooseListener((year, month, day) -> {
                myCalendar.set(Calendar.YEAR, year);
                // The picker's month is treated as 1-based and Calendar's is 0-based, so a picked
                // 3 becomes Calendar.MARCH.
                myCalendar.set(Calendar.MONTH, month-1);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);
                updateLabel();
            });

            // The picker is shown through the activity's platform fragment manager.
            datePickerDialogFragment.show(getActivity().getFragmentManager(), "DatePickerDialogFragment");

        });



        // Each edit greys the button, blanks its label while the field holds text, then restores
        // Continue in pink and enables it, so any text at all makes the button usable. Below API
        // 22 the drawable comes from Resources, otherwise from ContextCompat.
        dat.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1){
                    login.setBackground(getResources().getDrawable(R.drawable.button_round_corners_pink_orange));
                }
                else {
                    login.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_round_corners_pink_orange));
                }
                login.setText("Continue");
                login.setEnabled(true);
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1){
                    login.setBackground(getResources().getDrawable(R.drawable.button_rounded_corners_grey));
                }
                else {
                    login.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_rounded_corners_grey));
                }
                login.setText("Continue");
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() != 0)
                    login.setText("");
            }
        });
        login.setOnClickListener(view1 -> {
            try {
                // The pattern matches updateLabel's output; text that does not parse throws, and
                // the empty catch at the end does nothing.
                SimpleDateFormat inp = new SimpleDateFormat("dd/MM/yyyy");
                Date mytime = inp.parse(dat.getText().toString());
                // Formatting and re-parsing today drops the time of day, so a birthday that falls
                // today counts as passed.
                Date cd = inp.parse(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                Calendar cal = Calendar.getInstance();
                cal.setTime(mytime);
                int dob_year = cal.get(Calendar.YEAR);
                Calendar ca2 = Calendar.getInstance();
                ca2.setTime(cd);
                int current_year = ca2.get(Calendar.YEAR);
                // The age is the year difference, one less while this year's birthday is to come.
                int age = current_year - dob_year;
                // With today 10/08/2018, someone born 15/08/2000 first gets 18, but 15/08/2018 is
                // after today, so the age drops to 17 and is refused; someone born 10/08/2000
                // stays 18 and passes.
                cal.add(Calendar.YEAR, age);
                if (cal.getTime().after(cd)) age--;
                if (age < 18) {
                    Toast.makeText(getActivity(), "You Have Not Attained the Minimum Age Requirements!", Toast.LENGTH_LONG).show();
                } else {
                    // The age, not the date, is what is stored as the date of birth.
                    Preference_Util.getInstance(getActivity()).setDateOfBirth(String.valueOf(age));
                    FirebaseAuth mAuth = FirebaseAuth.getInstance();
                    FirebaseFirestore db = FirebaseFirestore.getInstance();
                    // Every profile field starts empty, category as an empty list and counter_day
                    // as the text null, and date records when the profile was made.
                    Map<String, Object> userDoc = new HashMap<>();
                    userDoc.put("full_name","");
                    userDoc.put("phone_number","");
                    userDoc.put("gender", "");
                    userDoc.put("date_of_birth","");
                    userDoc.put("area", "");
                    userDoc.put("profile","");
                    userDoc.put("category", new ArrayList<String>());
                    userDoc.put("goods","");
                    userDoc.put("other","");
                    userDoc.put("counter_day","null");
                    userDoc.put("date", new Date());

                    // set replaces any existing document for this uid; with no signed-in user
                    // getCurrentUser returns null and the catch swallows the resulting error.
                    DocumentReference userRef = db.collection("Fynder/Main/Users").document(mAuth.getCurrentUser().getUid());
                    userRef.set(userDoc);

                    // The activity starts without waiting for the write, and clearing the task
                    // means Back cannot return here.
                    Intent intent = new Intent(getActivity(), PlaceResidence.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            } catch (Exception e) {

            }
        });

        return view;
    }
    /**
     * Writes myCalendar into the field as dd/MM/yyyy in the US locale, which also fires the text
     * watcher.
     */
    private void updateLabel() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        dat.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Swaps the fragment in your_placeholder and keeps this one on the back stack.
     */
    private void replaceFragment(Fragment fragment) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.your_placeholder, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
