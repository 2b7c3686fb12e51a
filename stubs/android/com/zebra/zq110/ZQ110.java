// Stand-in for the Zebra ZQ110 printer SDK's ZQ110, which no registry here serves; there is no printer here:
// paired printers come from Android's Bluetooth, and what would be printed goes to the log only.
package com.zebra.zq110;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Set;

public class ZQ110 {
	private static final String TAG = "ZQ110";
	public static boolean D = false;

	private Handler mHandler;
	private boolean mConectado;

	public ZQ110(Context context, Handler handler, Looper looper) {
		mHandler = handler;
	}

	/**
	 * Posts message 7 with the paired devices, or with null when there are none.
	 */
	public void findBluetoothPrinters() {
		Set<BluetoothDevice> emparejados = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
		if (emparejados != null && emparejados.isEmpty()) {
			emparejados = null;
		}
		mHandler.obtainMessage(7, emparejados).sendToTarget();
	}

	/**
	 * Reports the connection as the printer would: state 2 (connected), then the device name.
	 */
	public void connect(String address) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		mConectado = true;
		Log.d(TAG, "connect: " + address);
		mHandler.obtainMessage(1, 2, -1, hashCode()).sendToTarget();

		Message msg = mHandler.obtainMessage(4, hashCode());
		Bundle bundle = new Bundle();
		bundle.putString("device_name", device.getName());
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	public void disconnect() {
		if (mConectado) {
			mConectado = false;
			Log.d(TAG, "disconnect");
			mHandler.obtainMessage(1, 0, -1, hashCode()).sendToTarget();
		}
	}

	public void setSingleByteFont(int font) {
		Log.d(TAG, "setSingleByteFont: " + font);
	}

	public void printText(String text, int alignment, int attribute, int size, boolean getResponse) {
		Log.d(TAG, "printText(" + alignment + ", " + attribute + ", " + size + "): " + text);
	}

	public void print1dBarcode(String data, int barCodeSystem, int alignment, int width, int height,
			int charactersPosition, boolean getResponse) {
		Log.d(TAG, "print1dBarcode(" + barCodeSystem + "): " + data);
	}

	public void printBitmap(Bitmap bitmap, int alignment, int width, int level, boolean getResponse) {
		Log.d(TAG, "printBitmap: " + bitmap.getWidth() + "x" + bitmap.getHeight() + ", ancho " + width);
	}

	public void getDefinedNvImageKeyCodes() {
		Log.d(TAG, "getDefinedNvImageKeyCodes");
	}

	public void updateFirmware(String path) {
		Log.d(TAG, "updateFirmware: " + path);
	}
}
