/*
 * Builds the gender screen and reveals the off layout a second after inflation. The login button
 * starts disabled and is enabled by the first check change in the radio group. A click reads the
 * label of the checked button, saves that label as the gender, and swaps the next step into the
 * shared placeholder container.
 */
package com.caltanor.apps.fynderapp.Mega_Log.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.caltanor.apps.fynderapp.Mega_Utils.Preference_Util;
import com.caltanor.apps.fynderapp.R;

/**
 * Sign-in step that stores the chosen gender in Preference_Util and then moves on to Photo.
 */
public class Gender extends Fragment {
    RadioGroup gender;
    Button login;
    LinearLayout off;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gender, container, false);
        gender = view.findViewById(R.id.gender);
        login = view.findViewById(R.id.login);
        off = view.findViewById(R.id.off);

        // The Handler is bound to the looper of the thread running onCreateView, so the reveal
        // runs there about one second later.
        new Handler().postDelayed(() -> off.setVisibility(View.VISIBLE), 1000);

        // The button stays disabled until a gender is chosen.
        login.setEnabled(false);
        gender.setOnCheckedChangeListener((group, checkedId) -> {
            // Runs on every check change and nothing here disables the button again, so after the
            // first choice it stays enabled.
            login.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_round_corners_pink_orange));
            login.setEnabled(true);
        });

        login.setOnClickListener(v -> {
            // The looked-up button exists only because clicks come after a choice has enabled
            // login. With nothing checked, getCheckedRadioButtonId returns -1 and chosen would be
            // null. The stored value is the visible label, for example Female.
            RadioButton chosen = view.findViewById(gender.getCheckedRadioButtonId());
            Preference_Util.getInstance(getActivity()).setGender(chosen.getText().toString());
            replaceFragment(new Photo());
        });
        return view;
    }

    /**
     * Added to the back stack, so Back returns to the gender screen.
     */
    private void replaceFragment(Fragment fragment) {
        // This is the fragment's own manager, so the replacement goes into the host activity's
        // placeholder.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.your_placeholder, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
