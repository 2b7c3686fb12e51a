// Stand-in for Firebase crash reporting, which no registry here serves; a report goes to the log only.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";

    public static void report(Throwable throwable) {
        Log.e(TAG, "report", throwable);
    }
}
