// Stand-in for Firebase Auth (sign-in service, not served here): what a sign-in task gives.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
