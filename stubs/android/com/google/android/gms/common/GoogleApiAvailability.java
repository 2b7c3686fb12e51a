// Stand-in for Google Play services' GoogleApiAvailability, which no registry here serves;
// it answers as a device that has the services.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability instancia = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instancia;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services no disponible (" + errorCode + ")")
                .create();
    }
}
