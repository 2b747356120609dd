// Stand-in for the Firebase SDK class com.google.firebase.FirebaseApp (not served by any registry
// here). Own code written from the app's callers.
package com.google.firebase;

import android.content.Context;

/** The default Firebase app. There is no Firebase project here, so it holds nothing. */
public class FirebaseApp {
    private static FirebaseApp instance;

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
