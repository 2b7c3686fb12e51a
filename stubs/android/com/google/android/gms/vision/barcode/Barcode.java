// Stand-in for Google Play services' vision Barcode, which no registry here serves; only the value the app reads.
package com.google.android.gms.vision.barcode;

public class Barcode {

    public String rawValue;
}
