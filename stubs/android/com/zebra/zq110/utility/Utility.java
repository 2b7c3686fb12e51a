// Stand-in for the Zebra ZQ110 SDK's Utility, which no registry here serves; the two byte helpers the SDK's handler calls.
package com.zebra.zq110.utility;

import java.util.Arrays;

public class Utility {

	public static String toHexString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		for (byte b : data) {
			sb.append(String.format("%02X ", b));
		}
		return sb.toString().trim();
	}

	public static byte[] copyOfRange(byte[] data, int from, int to) {
		return Arrays.copyOfRange(data, from, to);
	}
}
