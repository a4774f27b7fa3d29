// Stand-in for Firebase Auth (sign-in service, not served here): what a sign-in task gives; the
// app reads only whether the task succeeded.
package com.google.firebase.auth;

public interface AuthResult {
}
