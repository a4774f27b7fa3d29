/*
 * Asks for the user's full name and checks it before the Gender step. A text watcher enables
 * Continue after any edit, and the click tests in order for an empty name, any listed symbol and
 * any digit, showing the first failing reason as the field's error. A name that passes is saved
 * through Preference_Util and Gender replaces this fragment, which stays on the back stack.
 */
package com.caltanor.apps.fynderapp.Mega_Log.fragments;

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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.caltanor.apps.fynderapp.Mega_Utils.Preference_Util;
import com.caltanor.apps.fynderapp.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FullName extends Fragment {
    EditText edt;
    Button login;
    LinearLayout off;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_full__name, container, false);
        edt = view.findViewById(R.id.user);
        login = view.findViewById(R.id.login);
        off = view.findViewById(R.id.off);

        // The form is revealed after one second.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                off.setVisibility(View.VISIBLE);
            }
        }, 1000);

        //disable
        login.setEnabled(false);
        // Any edit greys the button, clears its label while text is present, then restores
        // Continue in pink and enables it; the drawable lookup differs below API 22.
        edt.addTextChangedListener(new TextWatcher() {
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
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_name = edt.getText().toString();
                // Any one listed symbol rejects the name, so "Ann-Marie" fails on '-'. Characters
                // outside the class, such as '_' or '"', pass. An empty name is refused.
                Pattern pattern = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]");
                Matcher matcher = pattern.matcher(user_name);
                if(user_name.isEmpty()) {
                    edt.setError("ENTER YOUR NAME");
                } else if(matcher.find()) {
                    edt.setError("NO SYMBOLS ALLOWED");
                } else if (user_name.matches(".*\\d.*")){
                    edt.setError("DO NOT USE NUMBERS");
                } else {
                    Preference_Util.getInstance(getActivity()).setFullName(user_name);
                    replaceFragment(new Gender());
                }
            }
        });
        return view;
    }
    /**
     * Replaces the fragment in your_placeholder and adds the swap to the back stack, so Back
     * returns to the name entry.
     */
    private void replaceFragment(Fragment fragment) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.your_placeholder, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
