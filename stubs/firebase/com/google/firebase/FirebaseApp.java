// Stand-in for Google's Firebase SDK (see README): the real one needs Google's servers.
package com.google.firebase;

import android.content.Context;

/** Keeps the application context for the FirebaseMessaging stand-in. */
public class FirebaseApp {

    private static Context appContext;

    public static FirebaseApp initializeApp(Context context) {
        appContext = context.getApplicationContext();
        return new FirebaseApp();
    }

    public static Context getApplicationContext() {
        return appContext;
    }
}
