package com.caltanor.apps.fynderapp.Mega_Log.fragments;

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

/**
 * First sign-in step: takes the phone number, saves it to preferences and moves on to Confirmation,
 * which sends the code to it.
 */
public class Welcome extends Fragment {
    EditText edt;
    Button login;
    LinearLayout off;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        edt = view.findViewById(R.id.phone);
        login = view.findViewById(R.id.login);
        off = view.findViewById(R.id.off);

        new Handler().postDelayed(() -> off.setVisibility(View.VISIBLE), 1000);

        // The button stays disabled until the first text change.
        login.setEnabled(false);
        edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                login.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_round_corners_pink_orange));
                login.setEnabled(true);
            }
        });

        // Confirmation cannot send a code without a number, so an empty one stays here.
        login.setOnClickListener(v -> {
            String phone = edt.getText().toString().trim();
            if (phone.isEmpty()) {
                edt.setError("Enter your phone number");
            } else {
                Preference_Util.getInstance(getActivity()).setPhone(phone);
                replaceFragment(new Confirmation());
            }
        });
        return view;
    }

    /**
     * Added to the back stack, so Back returns to the number screen.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.your_placeholder, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
