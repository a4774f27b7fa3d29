/*
 * Collects a short bio as one step of the sign-up fragments. The form is hidden behind a loading
 * indicator for 1000 ms. The continue button starts disabled, and a TextWatcher restyles and
 * enables it after the first edit. On click the text is saved through Preference_Util.setBio, and
 * DateofBirth replaces this fragment with a back stack entry, so back returns here.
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
import com.wang.avi.AVLoadingIndicatorView;

public class Bio extends Fragment {

    EditText edt;
    Button login;
    LinearLayout off;
    AVLoadingIndicatorView avi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bio, container, false);
        // The bio text field has the id R.id.date in this layout.
        edt = view.findViewById(R.id.date);
        login = view.findViewById(R.id.login);
        off = view.findViewById(R.id.off);
        avi = view.findViewById(R.id.avi);

        // After 1000 ms the indicator is hidden and the form container off is shown. The same
        // order runs on every inflation, including a return from the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                avi.setVisibility(View.GONE);
                off.setVisibility(View.VISIBLE);
            }
        }, 1000);

        // Disabled until the first edit, so the bio cannot be saved before the user has typed.
        login.setEnabled(false);
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Below API 22 the drawable comes from the Resources call; from API 22 on it comes
                // from ContextCompat using the host activity.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                    login.setBackground(getResources().getDrawable(R.drawable.button_rounded_corners_grey));
                } else {
                    login.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_rounded_corners_grey));
                }
                login.setText("Continue");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The label is cleared while text is present, but afterTextChanged runs right
                // after and sets "Continue" again, so the label ends as "Continue".
                if (charSequence.length() != 0) {
                    login.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                    login.setBackground(getResources().getDrawable(R.drawable.button_round_corners_pink_orange));
                } else {
                    login.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_round_corners_pink_orange));
                }
                login.setText("Continue");
                // Any edit enables the button, including one that empties the field, so an empty
                // bio can still be saved.
                login.setEnabled(true);
            }
        });

        login.setOnClickListener((v) -> {
            String bio = edt.getText().toString();
            Preference_Util.getInstance(getActivity()).setBio(bio);

            replaceFragment(new DateofBirth());
        });


        return view;
    }

    private void replaceFragment(Fragment fragment) {
        // The transaction replaces the same container, R.id.your_placeholder, used by the other
        // sign-up steps, and addToBackStack lets back return to this bio step.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.your_placeholder, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

}
