package com.google.firebase;

import android.content.Context;

/** Stand-in for Firebase (no service here): initialising does nothing. */
public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
