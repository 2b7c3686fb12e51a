// Stand-in for the Zebra ZQ110 SDK's ServiceManager, which no registry here serves; there is no printer
// to send to, so commands go to the log only and no reply ever comes back.
package com.zebra.zq110.service;

import android.util.Log;

import com.zebra.zq110.utility.Utility;

public class ServiceManager {
	private static final String TAG = "ServiceManager";

	public void executeCommand(int process, String command) {
		Log.d(TAG, "executeCommand(" + process + "): " + command);
	}

	public void executeCommand(int process, int value) {
		Log.d(TAG, "executeCommand(" + process + "): " + value);
	}

	public void executeCommand(byte[] data, boolean getResponse) {
		Log.d(TAG, "executeCommand: " + Utility.toHexString(data));
	}

	public int getPrinterObjectHashCode() {
		return hashCode();
	}

	/**
	 * No printer is attached, so no model is known: 0.
	 */
	public int getPrinterModel() {
		return 0;
	}

	/**
	 * No model name is recognised without a printer.
	 */
	public boolean setPrinterModel(String modelName) {
		Log.d(TAG, "setPrinterModel: " + modelName);
		return false;
	}

	public void disconnect() {
		Log.d(TAG, "disconnect");
	}
}
