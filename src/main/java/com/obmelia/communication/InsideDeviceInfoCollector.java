/*
 * Builds one shared InsideDeviceInfo from Build fields and a hashed Android id. It caches the
 * object in a static field, so every later call returns that same object.
 */
package com.obmelia.communication;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class InsideDeviceInfoCollector {
	
	final static String LogTag = "secure-comm-tools";
	private static InsideDeviceInfo mInsideDeviceInfo;
	
	/**
	 * Being synchronized stops two first calls from each building an object. The Context is read
	 * only on the first call.
	 */
	synchronized static InsideDeviceInfo collectDeviceInfo(Context iContext) {
		/* This function collects some device parameters once and
		 * caches them; the device id is a hash of the Android id
		 */		
		if ( mInsideDeviceInfo == null ) {
			mInsideDeviceInfo = new InsideDeviceInfo(); 
			mInsideDeviceInfo.mOSType = "Android";
        	mInsideDeviceInfo.mOSVersion = Build.VERSION.RELEASE;
        	mInsideDeviceInfo.mOSVersionInt = ""+Build.VERSION.SDK_INT;
        	mInsideDeviceInfo.mManufacturer = Build.MANUFACTURER;
        	mInsideDeviceInfo.mHardware = Build.HARDWARE;
        	mInsideDeviceInfo.mModel = Build.MODEL;

            try {
				MessageDigest digest = MessageDigest.getInstance("SHA256");
	        	digest.update(Settings.Secure.getString(
	        			iContext.getContentResolver(), 
	        			Settings.Secure.ANDROID_ID).getBytes());
	        	// Base64.DEFAULT ends its output with a newline, which trim strips from the id.
	        	mInsideDeviceInfo.mID = Base64.encodeToString(digest.digest(), Base64.DEFAULT).trim();
			} catch (NoSuchAlgorithmException e) {
				Log.e(LogTag, e.toString());
				// On this path every device gets the same constant id.
				mInsideDeviceInfo.mID = 
		        		Base64.encodeToString("no-sha256-hash".getBytes(), Base64.DEFAULT);
			}  
		}
        return mInsideDeviceInfo;
	}
}
