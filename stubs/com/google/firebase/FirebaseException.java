// Stand-in for Firebase's base exception (not served by any registry here); see README.
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
