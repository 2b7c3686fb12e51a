// Stand-in for the material barcode scanner, which no registry here serves. The camera is the device: whoever
// plays it in a run puts the code it reads in valorCamara, and startScan hands it to the listener.
package com.edwardvanraak.materialbarcodescanner;

import com.google.android.gms.vision.barcode.Barcode;

public class MaterialBarcodeScanner {

    public static String valorCamara;

    private final OnResultListener onResultListener;

    public interface OnResultListener {
        void onResult(Barcode barcode);
    }

    MaterialBarcodeScanner(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public void startScan() {
        if (valorCamara != null && onResultListener != null) {
            Barcode barcode = new Barcode();
            barcode.rawValue = valorCamara;
            onResultListener.onResult(barcode);
        }
    }
}
