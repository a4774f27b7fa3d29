// Stand-in for Firebase Auth's phone verification (sign-in service, not served here). No SMS is
// sent: a well-formed number ("+" and 7 to 15 digits) gets a verification id and a random 6-digit
// code, written to the log under the tag SMS; a few seconds later the phone "reads" it and
// onVerificationCompleted gets it. Callbacks run on the given executor.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final long AUTO_READ_MILLIS = 5000;
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final SecureRandom RANDOM = new SecureRandom();
    // verification id -> {phone number, code}
    private static final Map<String, String[]> ISSUED = new HashMap<>();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /** The number a credential's code was issued to, or null when the code is not that one. */
    static synchronized String phoneFor(PhoneAuthCredential credential) {
        String[] issued = ISSUED.get(credential.verificationId);
        return issued != null && issued[1].equals(credential.getSmsCode()) ? issued[0] : null;
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        verifyPhoneNumber(phoneNumber, timeout, unit, executor, callbacks);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  OnVerificationStateChangedCallbacks callbacks) {
        if (!phoneNumber.matches("\\+\\d{7,15}")) {
            executor.execute(() -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "The format of the phone number provided is incorrect.")));
            return;
        }
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        synchronized (PhoneAuthProvider.class) {
            ISSUED.put(verificationId, new String[]{phoneNumber, code});
        }
        Log.i("SMS", "To " + phoneNumber + ": your verification code is " + code);
        executor.execute(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
        new Handler(Looper.getMainLooper()).postDelayed(() -> executor.execute(
                () -> callbacks.onVerificationCompleted(getCredential(verificationId, code))), AUTO_READ_MILLIS);
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
    }
}
