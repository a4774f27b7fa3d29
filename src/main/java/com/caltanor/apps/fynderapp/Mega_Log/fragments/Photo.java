/*
 * Opens a content picker for any image type when the photo view is tapped. A successful result
 * shows the chosen image, saves its URI text as the profile value and only then enables login.
 * Login replaces this fragment with Bio. The PICK_IMAGE request code links the picker launch to
 * the result that comes back.
 */
package com.caltanor.apps.fynderapp.Mega_Log.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.caltanor.apps.fynderapp.Mega_Utils.Preference_Util;
import com.caltanor.apps.fynderapp.R;

/**
 * Sign-in step where the user picks a profile photo from the phone. Its address is stored as the
 * profile in Preference_Util, then Bio opens.
 */
public class Photo extends Fragment {
    /**
     * A result that arrives with any other request code is ignored in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;
    ImageView photo;
    Button login;
    LinearLayout off;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        photo = view.findViewById(R.id.photo);
        login = view.findViewById(R.id.login);
        off = view.findViewById(R.id.off);

        new Handler().postDelayed(() -> off.setVisibility(View.VISIBLE), 1000);

        // The button stays disabled until a photo is picked.
        login.setEnabled(false);
        photo.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        });

        login.setOnClickListener(v -> replaceFragment(new Bio()));
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four checks must hold. A cancelled pick, or a result with no data URI, leaves the
        // image, the stored profile and the disabled button as they were.
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            Uri image = data.getData();
            photo.setImageURI(image);
            // The URI is stored as text, not the image bytes, so the profile value is a reference
            // to the picked content.
            Preference_Util.getInstance(getActivity()).setProfile(image.toString());
            login.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.button_round_corners_pink_orange));
            login.setEnabled(true);
        }
    }

    /**
     * Added to the back stack, so Back returns to the photo screen.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.your_placeholder, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
