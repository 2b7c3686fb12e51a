// Stand-in for the Zebra ZQ110 SDK's card reader data (MsrManager), which no registry here serves;
// there is no card reader here, so no bytes are taken as card data and no track holds data.
package com.zebra.zq110.property;

public class MsrManager {

	public void clearMsrData() {
	}

	public boolean handleMsrData(byte[] data) {
		return false;
	}

	public boolean handleMultiByteSentinelMode(byte[] data) {
		return false;
	}

	public byte[][] getTrackDatas() {
		return new byte[3][];
	}

	public void setSentinelCharacter(byte[] response, int track) {
	}
}
