// Stand-in for Google Play services' ConnectionResult, which no registry here serves; only the code the app compares with.
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
