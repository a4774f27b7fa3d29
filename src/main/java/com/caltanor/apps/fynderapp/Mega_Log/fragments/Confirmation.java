/*
 * Runs the phone-number confirmation step. It starts Firebase phone verification for the number
 * held in Preference_Util, shows a countdown dialog, and signs the user in once a code is typed or
 * verification completes by itself. mCallbacks receives the verification id from onCodeSent and
 * drives sign-in from onVerificationCompleted, while the confirm button sends the typed PIN
 * through verifyVerificationCode into signInWithPhoneAuthCredential. A Firestore snapshot listener
 * keeps the field code current. A successful sign-in writes that code and the uid to an auth
 * document keyed by phone, then routes to Home if a user document exists and to FullName if not.
 */
package com.caltanor.apps.fynderapp.Mega_Log.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.caltanor.apps.fynderapp.Mega_Main.Home;
import com.caltanor.apps.fynderapp.Mega_Utils.Preference_Util;
import com.caltanor.apps.fynderapp.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class Confirmation extends Fragment {
    Button confirm;
    FirebaseAuth mAuth;
    PinEntryEditText pinEntry;
    /**
     * Set by onCodeSent; verifyVerificationCode pairs it with the typed code, so it is still null
     * for a code typed before onCodeSent has run.
     */
    String mVerificationId;
    LinearLayout off;
    Dialog codeDialog;
    FirebaseFirestore db;
    /**
     * Filled by the snapshot listener in onCreateView and written as the code field of the auth
     * document after sign-in; stays empty while the document has no code.
     */
    String code = "";
    /**
     * Resend token from onCodeSent; only resendVerificationCode takes a token.
     */
    PhoneAuthProvider.ForceResendingToken mResendToken;
    AVLoadingIndicatorView avi;
    /**
     * Holds the delayed show of codeDialog so onVerificationCompleted and onDestroyView can drop
     * it before it runs.
     */
    Handler dialogHandler = new Handler();
    /**
     * The running resend countdown; each sendVerificationCode call replaces it with a new one.
     */
    CountDownTimer countDown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_confirmation, container, false);
        confirm = view.findViewById(R.id.confirm_phone);
        db = FirebaseFirestore.getInstance();
        mAuth = FirebaseAuth.getInstance();
        // The dialog is built before sendVerificationCode, which looks up its count_down button
        // and progress bar.
        codeDialog = new Dialog(getActivity());
        codeDialog.setContentView(R.layout.confirmation_sent);
        avi = view.findViewById(R.id.avi);
        off = view.findViewById(R.id.off);
        // Verification starts as soon as the view is created, so each new view sends a new
        // request.
        sendVerificationCode(Preference_Util.getInstance(getActivity()).getPhone());
        // One second later the loading indicator gives way to the form.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                avi.setVisibility(View.GONE);
                off.setVisibility(View.VISIBLE);
            }
        }, 1000);


        // Confirm stays disabled until the PIN view reports a complete entry.
        confirm.setEnabled(false);
        pinEntry = view.findViewById(R.id.pinview);
        if (pinEntry != null) {
            pinEntry.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
                @Override
                public void onPinEntered(CharSequence str) {
                    confirm.setBackground(getResources().getDrawable(R.drawable.button_round_corners_border_pink));
                    confirm.setEnabled(true);
                }
            });
            // If the layout has no pin view, confirm gets no click handler and stays disabled.
            confirm.setOnClickListener(v -> verifyVerificationCode(pinEntry.getText().toString()));
        }

        // Each change to the auth document for the stored phone copies its code field into code. A
        // missing field makes get return null, toString then throws, and the catch leaves code
        // unchanged; a listener error shows a short toast.
        db.collection("Mpenzi/Main/Auth").document(Preference_Util.getInstance(getActivity()).getPhone())
                .addSnapshotListener(new EventListener<DocumentSnapshot>() {
                    @Override
                    public void onEvent(DocumentSnapshot snapshot,
                                        FirebaseFirestoreException e) {
                        if (e != null) {
                            Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (snapshot != null && snapshot.exists()) {
                            try {
                                code = snapshot.getData().get("code").toString();
                            } catch (Exception e1) {

                            }
                        }
                    }
                });

        return view;
    }


    /**
     * Firebase reports the verification flow here; onCodeSent has to run before a typed code can
     * be checked, since it supplies mVerificationId.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks =
            new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                @Override
                public void onVerificationCompleted(PhoneAuthCredential credential) {
                    // This local code shadows the field, so the field keeps the value from the
                    // snapshot listener.
                    String code = credential.getSmsCode();
                    // A dialog still waiting to be shown is dropped. Instant verification can
                    // complete without an SMS code; then the credential itself signs in.
                    dialogHandler.removeCallbacksAndMessages(null);
                    if (code != null) {
                        pinEntry.setText(code);
                        verifyVerificationCode(code);
                    } else {
                        signInWithPhoneAuthCredential(credential);
                    }
                    // The dialog is dismissed whichever branch ran, even if it was never shown.
                    codeDialog.dismiss();
                }

                @Override
                public void onVerificationFailed(FirebaseException e) {

                    // Failure only shows the Firebase message; the countdown and the pending
                    // dialog carry on.
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
                @Override
                public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                    super.onCodeSent(s, forceResendingToken);
                    mVerificationId = s;
                    mResendToken = forceResendingToken;
                }
            };

    /**
     * Takes more input forms than sendVerificationCode, chosen by the first one or two characters:
     * 0712345678 drops its leading 0 and becomes +254712345678, 712345678 also becomes
     * +254712345678, a number starting with + goes through unchanged and one starting with 25 gets
     * a + added. Only the first two branches pass the token; any other start sends nothing. Input
     * shorter than two characters throws StringIndexOutOfBoundsException at the second substring.
     */
    private void resendVerificationCode(String phoneNumber,  PhoneAuthProvider.ForceResendingToken token) {
        String number = phoneNumber.substring(0, 1);
        String two = phoneNumber.substring(1, 2);
        if (number.equals("0") && two.equals("7")) {
            String real = phoneNumber.substring(1);
            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    "+254" + real,        // Phone number to verify
                    60,                 // Timeout duration
                    TimeUnit.SECONDS,   // Unit of timeout
                    TaskExecutors.MAIN_THREAD,
                    mCallbacks,
                    token);        // Resend token
        } else if (number.equals("7")) {

            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    "+254" + phoneNumber,        // Phone number to verify
                    60,                 // Timeout duration
                    TimeUnit.SECONDS,   // Unit of timeout
                    TaskExecutors.MAIN_THREAD,
                    mCallbacks,
                    token);        // Resend token
        } else if (number.equals("+")) {

            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    phoneNumber,        // Phone number to verify
                    60,                 // Timeout duration
                    TimeUnit.SECONDS,   // Unit of timeout
                    TaskExecutors.MAIN_THREAD,
                    mCallbacks);        // OnVerificationStateChangedCallbacks
        } else if (number.equals("2") && two.equals("5")) {

            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    "+" + phoneNumber,        // Phone number to verify
                    60,                 // Timeout duration
                    TimeUnit.SECONDS,   // Unit of timeout
                    TaskExecutors.MAIN_THREAD,
                    mCallbacks);        // OnVerificationStateChangedCallbacks
        }
    }


    /**
     * Asks Firebase to send the SMS with a 60-second timeout: a number starting with + is used as
     * is, one starting with 25 gets a + added, and any other start sends no request. Either way it
     * then starts a fresh 19-second countdown on the dialog and shows the dialog two seconds
     * later.
     */
    private void sendVerificationCode(String phoneNumber) {
        String number = phoneNumber.substring(0, 1);
        String two = phoneNumber.substring(1, 2);
        if (number.equals("+")) {

            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    phoneNumber,        // Phone number to verify
                    60,                 // Timeout duration
                    TimeUnit.SECONDS,   // Unit of timeout
                    TaskExecutors.MAIN_THREAD,
                    mCallbacks);        // OnVerificationStateChangedCallbacks
        } else if (number.equals("2") && two.equals("5")) {

            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    "+" + phoneNumber,        // Phone number to verify
                    60,                 // Timeout duration
                    TimeUnit.SECONDS,   // Unit of timeout
                    TaskExecutors.MAIN_THREAD,
                    mCallbacks);        // OnVerificationStateChangedCallbacks
        }
        final Button button = codeDialog.findViewById(R.id.count_down);
        final ProgressBar pg1 = codeDialog.findViewById(R.id.pg1);
        // Ticks once a second, and the seconds are not zero-padded, so with 9000 ms left the
        // button reads Continue in 00:9.
        countDown = new CountDownTimer(19000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                button.setText("Continue in 00:" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                // getResources and getActivity fail once the fragment is detached; the catch
                // swallows that and leaves the button as it was.
                try {
                    pg1.setVisibility(View.GONE);
                    button.setText("Resend Code");
                    button.setBackground(getResources().getDrawable(R.drawable.button_round_corners_pink_orange));
                    button.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    // Resending calls sendVerificationCode again, which replaces countDown and
                    // posts a new dialog show two seconds on, then closes the current dialog.
                    button.setOnClickListener(v -> {
                        sendVerificationCode(Preference_Util.getInstance(getActivity()).getPhone());
                        codeDialog.dismiss();
                    });

                } catch (Exception e) {

                }
            }

        }.start();
        // The two-second delay lets instant verification cancel the show from
        // onVerificationCompleted; once shown, the dialog cannot be cancelled by Back or an
        // outside tap.
        dialogHandler.postDelayed(() -> {
            codeDialog.setCancelable(false);
            codeDialog.getWindow().setBackgroundDrawable(new
                    ColorDrawable(android.graphics.Color.TRANSPARENT));
            codeDialog.show();
        }, 2000);
    }


    /**
     * The countdown and the pending dialog end with the view; a new view starts them again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // countDown is set by the sendVerificationCode call in onCreateView, so it exists whenever
        // a view does.
        countDown.cancel();
        dialogHandler.removeCallbacksAndMessages(null);
    }

    //verifying entered OTP
    private void verifyVerificationCode(String code) {
        // The credential pairs the id from onCodeSent with the typed or auto-read code.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, code);

        signInWithPhoneAuthCredential(credential);
    }

    //phone auth credentials
    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // The listener is bound to the activity, so Tasks drops it when that activity stops.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), task -> {
                    if (task.isSuccessful()) {
                        // The loading indicator replaces the form while the Firestore work runs.
                        avi.setVisibility(View.VISIBLE);
                        off.setVisibility(View.GONE);
                        // set replaces the whole auth document for this phone with the uid, the
                        // code from the snapshot listener and the current time; the write is not
                        // awaited.
                        DocumentReference authRef = db.collection("Fynder/Main/Auth").document(Preference_Util.getInstance(getActivity()).getPhone());
                        Map<String, Object> authDoc = new HashMap<>();
                        authDoc.put("uid", mAuth.getCurrentUser().getUid());
                        authDoc.put("code", code);
                        authDoc.put("date", new Date());
                        authRef.set(authDoc);

                        // An existing user document under the uid means a returning user, who goes
                        // to Home in a new task that clears the back stack; otherwise sign-up
                        // continues with FullName. A failed read leaves the loading indicator
                        // showing.
                        db.collection("Fynder/Main/Users").document(mAuth.getCurrentUser().getUid())
                                .get()
                                .addOnCompleteListener(task1 -> {

                                    if (task1.isSuccessful()) {

                                        DocumentSnapshot document = task1.getResult();
                                        if (document.exists()) {
                                            try {
                                                Intent intent = new Intent(getActivity(), Home.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                            } catch (Exception e) {

                                            }

                                        } else {
                                            replaceFragment(new FullName());
                                        }


                                    }
                                });
                        // Runs right after the read is started, before its result arrives.
                        Preference_Util.getInstance(getActivity()).setUid(mAuth.getCurrentUser().getUid());

                    } else {
                        // The generic message stays unless Firebase rejected the credential
                        // itself.
                        String message = "Phone Verification Failed Ensure You have a good internet connectivity and you have entered a your valid phone number";
                        if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                            message = "Invalid code entered...";
                        }

                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Swaps the fragment in your_placeholder and adds the change to the back stack, so Back
     * returns to this screen.
     */
    private void replaceFragment(Fragment fragment) {

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.your_placeholder, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
