package com.obmelia.communication;

import android.content.Context;

import java.net.URL;

/**
 * Specialisation of {@link InsideURLConnectionImpl} that connects through the AD proxy
 * and passes the device info to the native client.
 */
final class InsideURLConnectionImplAdProxy extends InsideURLConnectionImpl {
	
	/**
	 * This instance's device info
	 */
	private InsideDeviceInfo mDeviceInfo;

    /**
     * Constructor for this connexion.
     *
     * @param remoteURL   The URL associated with this connection
     * @param context     Context used to collect the device info
     * @param contentADes RAD file contents stored in the device info
     */
	InsideURLConnectionImplAdProxy(URL remoteURL, Context context, byte[] contentADes) {
		super(remoteURL);
		// Device info is collected once, at construction, not at each connect().
		mDeviceInfo = InsideDeviceInfoCollector.collectDeviceInfo(context);
		// The RAD contents are attached to the collected info object, which is later handed to the
		// native client.
		mDeviceInfo.mRADFileContents = contentADes;
	}
	
	@Override
	protected long createNativeHandle(String[] headers) {
        // This is identical to the base handle except for the proxy connection type and the
        // attached device info.
        return mNativeManager.createClient(mUrl.toString(),
                "GET",
                mRequestBodyStream.toByteArray(),
                headers, mConnectTimeout, mReadTimeout,
                InsideNativeManager.ConnectionType.AD_PROTECT_WITH_AD_PROXY,
                mDeviceInfo);
	}

}
