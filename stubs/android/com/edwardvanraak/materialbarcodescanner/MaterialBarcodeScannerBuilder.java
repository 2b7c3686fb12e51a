// Stand-in for the material barcode scanner's builder, which no registry here serves;
// it keeps the listener that the scanner hands the camera's reading to.
package com.edwardvanraak.materialbarcodescanner;

import android.app.Activity;

/**
 * Each with-method except withResultListener ignores its argument and returns this builder; build
 * gives the scanner only the stored listener.
 */
public class MaterialBarcodeScannerBuilder {

    public MaterialBarcodeScannerBuilder withActivity(Activity activity) {
        return this;
    }

    public MaterialBarcodeScannerBuilder withEnableAutoFocus(boolean enableAutoFocus) {
        return this;
    }

    public MaterialBarcodeScannerBuilder withBleepEnabled(boolean bleepEnabled) {
        return this;
    }

    public MaterialBarcodeScannerBuilder withBackfacingCamera() {
        return this;
    }

    public MaterialBarcodeScannerBuilder withText(String text) {
        return this;
    }

    public MaterialBarcodeScannerBuilder withCenterTracker() {
        return this;
    }

    public MaterialBarcodeScannerBuilder withFlashLightEnabledByDefault() {
        return this;
    }

    private MaterialBarcodeScanner.OnResultListener onResultListener;

    public MaterialBarcodeScannerBuilder withResultListener(MaterialBarcodeScanner.OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
        return this;
    }

    public MaterialBarcodeScanner build() {
        return new MaterialBarcodeScanner(onResultListener);
    }
}
