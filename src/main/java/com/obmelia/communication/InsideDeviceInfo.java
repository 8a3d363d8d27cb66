/*
 * Plain holder for OS, hardware and device-id strings, plus a byte payload.
 */
package com.obmelia.communication;

class InsideDeviceInfo {
	
	String mOSType;
	String mOSVersion;
	String mOSVersionInt;
	String mManufacturer;
	String mHardware;
	String mModel;
	String mID;
	byte[] mRADFileContents;
	
}
