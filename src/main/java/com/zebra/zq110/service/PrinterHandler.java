/*
 * Relays connection, read and notice messages from the service layer to the application's handler,
 * and tags each message it builds with the printer object's hash code. Each chunk of bytes read is
 * first checked for a 4-byte automatic status report; that report is stripped and passed on only
 * when it changes, and the rest goes to dispatchMessage. mCurrentProcess records which response is
 * awaited. For most processes dispatchMessage collects chunks in a 1024-byte buffer until a whole
 * response is seen, then parses it, notifies the application and usually resets the process to 0,
 * where collected bytes are tried as MSR track data. On connect, the model query (13) and, for
 * models other than 220, the track sentinel reads (17, 18, 19) run before the connection is
 * reported.
 */
package com.zebra.zq110.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.zebra.zq110.ZQ110;
import com.zebra.zq110.property.MsrManager;
import com.zebra.zq110.utility.Command;
import com.zebra.zq110.utility.Utility;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public final class PrinterHandler extends Handler {
	private static final String TAG = "PrinterHandler";
	private static final boolean D = ZQ110.D;
	
	private static final int RECEIVE_BUFFER_CAPACITY = 1024;
	
	private ByteBuffer mReceiveBuffer;
	private int mCurrentProcess;
	private Handler mApplicationHandler;
	private ServiceManager mServiceManager = null;
	private MsrManager mMsrManager;
	
	public PrinterHandler(ServiceManager manager, Context context,
			Handler applicationHandler) {
		mServiceManager = manager;
		mApplicationHandler = applicationHandler;
		mCurrentProcess = 0;
		mMsrManager = new MsrManager();
		
		// Field initializers run before a constructor body wherever they appear, so NORMAL_STATUS
		// and mAutoStatusBack already exist here even though they are declared further down.
		for (int i = 0; i < mAutoStatusBack.length; i++) {
			mAutoStatusBack[i] = NORMAL_STATUS[i];
		}
		
		mReceiveBuffer = ByteBuffer.allocate(RECEIVE_BUFFER_CAPACITY);
	}
	
	public PrinterHandler(ServiceManager manager, Context context,
			Handler applicationHandler, Looper looper) {
		super(looper);
		mServiceManager = manager;
		mApplicationHandler = applicationHandler;
		mCurrentProcess = 0;
		mMsrManager = new MsrManager();
		
		for (int i = 0; i < mAutoStatusBack.length; i++) {
			mAutoStatusBack[i] = NORMAL_STATUS[i];
		}
		
		mReceiveBuffer = ByteBuffer.allocate(RECEIVE_BUFFER_CAPACITY);
	}
	
	int getCurrentProcess() {
		return mCurrentProcess;
	}

	/**
	 * Clearing here means every newly awaited response is collected from index 0, which the header
	 * checks in dispatchMessage depend on.
	 */
	void setCurrentProcess(int currentProcess) {
		mCurrentProcess = currentProcess;
		mReceiveBuffer.clear();
	}
	
	/**
	 * Baseline report. A first report equal to it counts as no change, so no status message is
	 * sent for it.
	 */
	private final byte[] NORMAL_STATUS = {0x10, 0x00, 0x00, 0x0F};
	private byte[] mAutoStatusBack = new byte[NORMAL_STATUS.length];
	/**
	 * Collects flags across the two one-byte replies of processes 3 and 4, and is reset to 0 once
	 * they are reported.
	 */
	private int mStatus;

	/**
	 * Restores the status baseline so the next report that differs from the normal one is sent
	 * again. The receive buffer is left as it is.
	 */
	void initialize() {
		mCurrentProcess = 0;
		
		for (int i = 0; i < mAutoStatusBack.length; i++) {
			mAutoStatusBack[i] = NORMAL_STATUS[i];
		}
	}

	void clearMsrData() {
		mMsrManager.clearMsrData();
	}
	
	@Override
	public void handleMessage(Message msg) {
		Bundle bundle;
		String string;
		
		switch (msg.what) {
		case 1:
			if (D) Log.d(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
			
			// State 2 is not forwarded here. The model is asked for first, and the application
			// gets what 1 / arg1 2 later from process 13 or 19 in dispatchMessage.
			if (msg.arg1 == 2) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// ask the printer for its model before reporting the connection
				final String GET_SETTING_VALUE_PRINTER_MODEL =
						Command.PRINTER_ID_PRINTER_MODEL;
				mServiceManager.executeCommand(
						13,
						GET_SETTING_VALUE_PRINTER_MODEL);
			} else {
				mApplicationHandler.obtainMessage(
						msg.what, msg.arg1, msg.arg2,
						mServiceManager.getPrinterObjectHashCode()).
						sendToTarget();
			}
			break;
			
		case 2:
			if (msg.arg1 > 0) {
				byte[] readBuf = (byte[]) msg.obj;

				if (D) {
					String readMessage = new String(readBuf, 0, msg.arg1);
					Log.d(TAG, "[" + msg.arg1 + "] MESSAGE_READ: " +
							Utility.toHexString(
								Utility.copyOfRange(readBuf, 0, msg.arg1)) +
							"\nreadMessage: " + readMessage);
				}
				
				boolean isAutoStatusBack = handleAutoStatusBack(readBuf,
						msg.arg1);

				// A status report takes the first 4 bytes. Anything after it in the same chunk,
				// for example a 6-byte chunk, leaves 2 bytes to dispatch.
				if (isAutoStatusBack) {
					if (msg.arg1 > 4) {
						dispatchMessage(Utility.copyOfRange(readBuf, 4,
								msg.arg1));
					}
				} else {
					dispatchMessage(Utility.copyOfRange(readBuf, 0, msg.arg1));
				}
			}
			break;
			
		case 4:
			// The string is copied into a new bundle because the outgoing message is a new one
			// that carries the hash code as obj.
			string = msg.getData().
					getString("device_name");
			msg = obtainMessage(4,
					mServiceManager.getPrinterObjectHashCode());
			bundle = new Bundle();
			bundle.putString("device_name", string);
			msg.setData(bundle);
			mApplicationHandler.sendMessage(msg);
			break;
			
		case 5:
			string = msg.getData().
					getString("toast");
			msg = obtainMessage(5,
					mServiceManager.getPrinterObjectHashCode());
			bundle = new Bundle();
			bundle.putString("toast", string);
			msg.setData(bundle);
			mApplicationHandler.sendMessage(msg);
			break;
			
		case 6:
			if (D) Log.d(TAG, (String) msg.obj);
			break;
			
		case 3:
			// Only a pending process 12 is ended and reported here. In other processes this
			// message is ignored.
			if (mCurrentProcess == 12) {
				mCurrentProcess = 0;
				mApplicationHandler.obtainMessage(
						3,
						12,
						-1, mServiceManager.getPrinterObjectHashCode()).
						sendToTarget();
			}
			break;
			
		case 7:
		case 10:
		case 12:
			mApplicationHandler.obtainMessage(msg.what, msg.obj).
					sendToTarget();
			break;
		}
	}

	/**
	 * Returns true for any chunk shaped like a status report, even when it is unchanged, so the
	 * caller strips it either way. Only a change sends what 2 / arg1 6 with the folded flags in
	 * arg2.
	 */
	private boolean handleAutoStatusBack(byte[] readBuffer, int length) {
		// indicate if readBuffer is auto status back
		boolean isAutoStatusBack = true;
		
		byte[] autoStatusBack;
		
		// Byte 1 with no bits set other than 0x20 and 0x40, and byte 3 == 0x0F, identify a status
		// report; bytes 0, 1 and 2 carry the flags.
		if (length >= 4 &&
				(readBuffer[1] & ~0x60) == 0x00 &&
				readBuffer[3] == 0x0F) {
			autoStatusBack = Utility.copyOfRange(readBuffer, 0, 4);
			
			if (!Arrays.equals(autoStatusBack, mAutoStatusBack)) {
				mAutoStatusBack = autoStatusBack;

				int status = 0;

				// Worked example: report {0x18, 0x20, 0x0C, 0x0F} gives 0x08 from byte 0, 0x02
				// from byte 1 and 0x0C from byte 2, so status is 0x0E.
				if ((mAutoStatusBack[0] & (byte) 0x08) == (byte) 0x08)
					status |= 0x08;
				if ((mAutoStatusBack[0] & (byte) 0x20) == (byte) 0x20)
					status |= 0x20;
				if ((mAutoStatusBack[0] & (byte) 0x40) == (byte) 0x40)
					status |= 0x40;
				if ((mAutoStatusBack[1] & (byte) 0x20) == (byte) 0x20)
					status |= 0x02;
				if ((mAutoStatusBack[1] & (byte) 0x40) == (byte) 0x40)
					status |= 0x04;
				if ((mAutoStatusBack[2] & (byte) 0x0C) == (byte) 0x0C)
					status |= 0x0C;

				mApplicationHandler.obtainMessage(2,
						6,
						status, mServiceManager.getPrinterObjectHashCode()).
						sendToTarget();
			}
		} else {
			isAutoStatusBack = false;
		}
			
		return isAutoStatusBack;
	}

	/**
	 * Processes 1, 3, 4, 7, 10 and 11 decide on the current chunk alone. All the others read the
	 * collected buffer, so one response may come in several chunks.
	 */
	public void dispatchMessage(byte[] readBuffer) {
		// these processes handle each received chunk on its own
		if (mCurrentProcess != 1 &&
				mCurrentProcess != 3 &&
				mCurrentProcess != 4 &&
				mCurrentProcess != 7 &&
				mCurrentProcess != 10 &&
				mCurrentProcess != 11) {

			// Example: position 1000 leaves 24 bytes free, so a 30-byte chunk clears the old data
			// and is stored from index 0. A chunk over 1024 bytes is not stored at all.
			if (readBuffer.length > mReceiveBuffer.remaining()) {
				// response does not fit: drop the incomplete data received so far
				if (D) Log.w(TAG, "Receive buffer full, discarding " +
						mReceiveBuffer.position() + " bytes");
				mReceiveBuffer.clear();
			}
			
			if (readBuffer.length <= mReceiveBuffer.remaining()) {
				mReceiveBuffer.put(readBuffer);
			}
		}
		
		if (D) {
			Log.d(TAG, "dispatchMessage(" + Utility.toHexString(readBuffer) + ")");
			Log.d(TAG, "CurrentProcess: " + mCurrentProcess + 
					", ReceiveBuffer: " +
					Utility.toHexString(Utility.copyOfRange(
							mReceiveBuffer.array(), 0, mReceiveBuffer.position())));
		}
		
		Message msg;
		Bundle bundle;
		
		switch (mCurrentProcess) {
		// Collected bytes stay in the buffer until the track parser accepts them, so card data
		// split over several chunks is tried again as it grows. After a success the buffer is
		// cleared.
		case 0:
			byte[] msrData = Utility.copyOfRange(mReceiveBuffer.array(),
					0, mReceiveBuffer.position());
			boolean isMsrData;
			
			// Model 220 uses one parser. Other models use the sentinel-based parser, which relies
			// on the characters read in processes 17 to 19.
			if (mServiceManager.getPrinterModel() == 220) {
				isMsrData = mMsrManager.handleMsrData(msrData);
			} else {
				isMsrData = mMsrManager.handleMultiByteSentinelMode(msrData);
			}
			
			if (D) Log.i(TAG, "MSR data: " + isMsrData);
			
			if (isMsrData) {
				msg = obtainMessage(2,
						14, -1,
						mServiceManager.getPrinterObjectHashCode());
				bundle = new Bundle();
				final byte[][] values = mMsrManager.getTrackDatas();
				bundle.putByteArray("msr_track1", values[0]);
				bundle.putByteArray("msr_track2", values[1]);
				bundle.putByteArray("msr_track3", values[2]);
				msg.setData(bundle);
				mApplicationHandler.sendMessage(msg);
				mReceiveBuffer.clear();
			}
			break;

		case 1:
			// Compares only this chunk, trimmed, to the expected identity string. A match ends the
			// process and sends what 8.
			String string = new String(readBuffer);
			string = string.trim();
			if (string.equals("_Zebra Technologies")) {
				mCurrentProcess = 0;

				mApplicationHandler.obtainMessage(8,
						mServiceManager.getPrinterObjectHashCode()).sendToTarget();
			}
			break;

		// First of two one-byte replies: keeps four flag bits, then moves to process 4 and sends
		// the next query.
		case 3:
			if (readBuffer.length == 1) {
				if ((readBuffer[0] & (byte) 0x04) == (byte) 0x04)
					mStatus |= 0x04;
				if ((readBuffer[0] & (byte) 0x08) == (byte) 0x08)
					mStatus |= 0x08;
				if ((readBuffer[0] & (byte) 0x20) == (byte) 0x20)
					mStatus |= 0x20;
				if ((readBuffer[0] & (byte) 0x40) == (byte) 0x40)
					mStatus |= 0x40;

				mCurrentProcess = 4;
				mServiceManager.executeCommand(mCurrentProcess, 0x00);
			}
			break;

		case 4:
			// Second reply adds 0x60 only when both bits are set, then reports the combined flags
			// as arg2 of what 2 / arg1 2.
			if (readBuffer.length == 1) {
				if ((readBuffer[0] & (byte) 0x60) == (byte) 0x60)
					mStatus |= 0x60;
				
				mCurrentProcess = 0;

				mApplicationHandler.obtainMessage(2,
						2, mStatus,
						mServiceManager.getPrinterObjectHashCode()).
						sendToTarget();
				mStatus = 0;
			}
			break;
			
		// The id is the bytes from index 1 up to the first 0x00. The array is one byte longer than
		// the id, and trim drops the unused zero bytes.
		case 5:
			// printer id response: '_' followed by the id, terminated by 0x00
			if (mReceiveBuffer.get(0) == '_' &&
					mReceiveBuffer.get(mReceiveBuffer.position() - 1) == 0x00) {
				mCurrentProcess = 0;
				
				final byte[] printer_id_bytes =
						new byte[mReceiveBuffer.position() - 1];
				
				for (int i = 1; mReceiveBuffer.get(i) != 0x00 &&
						i < mReceiveBuffer.position(); i++) {
					printer_id_bytes[i - 1] = mReceiveBuffer.get(i);
				}
				
				final String printer_id = new String(printer_id_bytes).trim();
				
				// notify the application.
				msg = mApplicationHandler.obtainMessage(2,
						5, -1, mServiceManager.
						getPrinterObjectHashCode());
				bundle = new Bundle();
				bundle.putString("printer_id", printer_id);
				msg.setData(bundle);
				mApplicationHandler.sendMessage(msg);
				
				// reset receive buffer.
				mReceiveBuffer.clear();
			}
			break;
			
		// Any chunk completes this process and goes to the application unchanged under
		// "direct_io".
		case 7:
			// reset variable.
			mCurrentProcess = 0;

			// notify the application.
			msg = mApplicationHandler.obtainMessage(
					2, 7, -1,
					mServiceManager.getPrinterObjectHashCode());
			bundle = new Bundle();
			bundle.putByteArray("direct_io", readBuffer);
			msg.setData(bundle);
			mApplicationHandler.sendMessage(msg);
			break;

		// Response is '7', 'r', '@', pairs of ASCII digits, then 0x00. Byte 6 is sent back to the
		// printer before the pairs are parsed.
		case 9:
			final int buffer_position = mReceiveBuffer.position();
			
			if (buffer_position >= 4 &&
					mReceiveBuffer.get(0) == '7' &&
					mReceiveBuffer.get(1) == 'r' &&
					mReceiveBuffer.get(2) == '@' &&
					mReceiveBuffer.get(buffer_position - 1) == 0x00) {
				// reset process.
				mCurrentProcess = 0;

				// send ACK to printer.
				mServiceManager.executeCommand(new byte[] {
						6
				}, false);

				// convert received bytes to int array.
				final ArrayList<Integer> nv_image_keys =
						new ArrayList<Integer>();
				int start;
				int end;
				int key;
				
				for (start = 3; start < buffer_position - 1; start += 2) {
					if (mReceiveBuffer.get(start) == 0x00) {
						break;
					}
					
					end = start + 1;
					
					// Each pair is two decimal digits, for example '1','2' gives (49-48)*10 +
					// (50-48) = 12. Keys are sorted before they are sent.
					key = ((int) mReceiveBuffer.get(start) - (int) '0') * 10 +
							 (int) mReceiveBuffer.get(end) - (int) '0';
					
					nv_image_keys.add(key);
				}
				
				// notify the application.
				msg = mApplicationHandler.obtainMessage(2,
						9, -1, mServiceManager.
								getPrinterObjectHashCode());
				bundle = new Bundle();
				
				// With no keys the message still goes out, but without data, so the application
				// has to handle a missing "nv_image_key_codes".
				if (nv_image_keys.size() > 0) {
					final int[] int_nv_image_keys = new int[nv_image_keys.size()];
					
					for (start = 0; start < int_nv_image_keys.length; start++) {
						int_nv_image_keys[start] = nv_image_keys.get(start);
					}
					
					Arrays.sort(int_nv_image_keys);
					
					bundle.putIntArray("nv_image_key_codes", int_nv_image_keys);
					msg.setData(bundle);
				}
				
				mApplicationHandler.sendMessage(msg);
				
				// reset receive buffer.
				mReceiveBuffer.clear();
			}
			break;

		// Any chunk, whatever its content, ends processes 10 and 11, and the process number is
		// reported as arg1 of what 3.
		case 10:
			// reset variable.
			mCurrentProcess = 0;

			// notify the application.
			mApplicationHandler.obtainMessage(3, 10, -1,
					mServiceManager.getPrinterObjectHashCode()).sendToTarget();
			break;

		case 11:
			// reset variable.
			mCurrentProcess = 0;

			// notify the application.
			mApplicationHandler.obtainMessage(3, 11, -1,
					mServiceManager.getPrinterObjectHashCode()).sendToTarget();
			break;

		case 13:
			// printer model name response
			final String model_name = new String(mReceiveBuffer.array(), 0,
					mReceiveBuffer.position()).trim();
			
			// If the model is rejected, the process is reset and the connection is dropped. If it
			// is accepted, model 220 reports the connection at once.
			if (mReceiveBuffer.get(0) == '_' &&
					mReceiveBuffer.get(mReceiveBuffer.position() - 1) == 0x00) {
				if (mServiceManager.setPrinterModel(model_name)) {

					if (mServiceManager.getPrinterModel() == 220) {
						mApplicationHandler.obtainMessage(1, 2, -1,
								mServiceManager.getPrinterObjectHashCode()).sendToTarget();
					} else {
						// read the sentinel characters before reporting the connection
						mCurrentProcess = 17;
						mServiceManager.executeCommand(Command.SENTINEL_CHARACTER_TRACK1,
								false);
					}
				} else {
					mCurrentProcess = 0;
					mServiceManager.disconnect();
				}
				
				// reset receive buffer.
				mReceiveBuffer.clear();
			}
			break;

		case 17:
			if (mReceiveBuffer.get(0) == '7' &&
					((int) mReceiveBuffer.get(1) & 0xFF) == 0x81 &&
					mReceiveBuffer.get(2) == '1' &&
					mReceiveBuffer.get(mReceiveBuffer.position() - 1) == 0x00) {
				mMsrManager.setSentinelCharacter(Utility.copyOfRange(mReceiveBuffer.array(),
						0, mReceiveBuffer.position()), 0x01);

				mCurrentProcess = 18;
				mReceiveBuffer.clear();
				
				mServiceManager.executeCommand(Command.SENTINEL_CHARACTER_TRACK2,
						false);
			}
			break;
			
		case 18:
			if (mReceiveBuffer.get(0) == '7' &&
					((int) mReceiveBuffer.get(1) & 0xFF) == 0x81 &&
					mReceiveBuffer.get(2) == '2' &&
					mReceiveBuffer.get(mReceiveBuffer.position() - 1) == 0x00) {
				mMsrManager.setSentinelCharacter(Utility.copyOfRange(mReceiveBuffer.array(),
						0, mReceiveBuffer.position()), 0x02);

				mCurrentProcess = 19;
				mReceiveBuffer.clear();
				
				mServiceManager.executeCommand(Command.SENTINEL_CHARACTER_TRACK3,
						false);
			}
			break;
			
		case 19:
			if (mReceiveBuffer.get(0) == '7' &&
					((int) mReceiveBuffer.get(1) & 0xFF) == 0x81 &&
					mReceiveBuffer.get(2) == '3' &&
					mReceiveBuffer.get(mReceiveBuffer.position() - 1) == 0x00) {
				mMsrManager.setSentinelCharacter(Utility.copyOfRange(mReceiveBuffer.array(),
						0, mReceiveBuffer.position()), 0x03);

				mCurrentProcess = 0;
				mReceiveBuffer.clear();
				
				// Last sentinel read: this sends the connection report that handleMessage held
				// back for state 2.
				mApplicationHandler.obtainMessage(1, 2, -1,
						mServiceManager.getPrinterObjectHashCode()).sendToTarget();
			}
			break;

		case 15:
			// Needs exactly 4 bytes. The third is sent as a signed value, so for example 0x80
			// becomes -128 in arg2.
			if (mReceiveBuffer.position() == 4 &&
			mReceiveBuffer.get(0) == '7' &&
			mReceiveBuffer.get(1) == 'E' &&
			mReceiveBuffer.get(3) == 0x00) {
				final int sensor_value = (int) mReceiveBuffer.get(2);

				mCurrentProcess = 0;

				msg = mApplicationHandler.obtainMessage(
						2, 15,
						sensor_value, mServiceManager.
						getPrinterObjectHashCode());
				mApplicationHandler.sendMessage(msg);
				
				mReceiveBuffer.clear();
			}
			break;

		case 16:
			// Same layout as process 15, but with header byte 0x80, and at least 4 bytes are
			// enough. The byte at index 2 goes out as arg2.
			if (mReceiveBuffer.position() >= 4 &&
					mReceiveBuffer.get(0) == '7' &&
					((int) mReceiveBuffer.get(1) & 0xFF) == 0x80 &&
					mReceiveBuffer.get(3) == 0x00) {
				final int set = (int) mReceiveBuffer.get(2);
				
				mCurrentProcess = 0;

				msg = mApplicationHandler.obtainMessage(2,
						16,
						set, mServiceManager.getPrinterObjectHashCode());
				mApplicationHandler.sendMessage(msg);
				
				mReceiveBuffer.clear();
			}
			break;
		}
	}
}
