// Stand-in for the Zebra ZQ110 SDK's Command constants, which no registry here serves; nothing is sent to
// a printer here, so only the model query has bytes (ESC/POS GS I 67) and the sentinel queries are empty.
package com.zebra.zq110.utility;

public class Command {
	public static final String PRINTER_ID_PRINTER_MODEL = "\u001DIC";

	public static final byte[] SENTINEL_CHARACTER_TRACK1 = {};
	public static final byte[] SENTINEL_CHARACTER_TRACK2 = {};
	public static final byte[] SENTINEL_CHARACTER_TRACK3 = {};
}
