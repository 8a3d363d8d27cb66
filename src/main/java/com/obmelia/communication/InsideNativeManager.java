package com.obmelia.communication;

import java.security.cert.Certificate;

/* This class provides a gate to the native library. Wrapper functions in 
 * this class are used by the public classes of the library; package visibility
 * of methods is used to limit their exposure to the outside world.   
 */
final class InsideNativeManager {

	/**
	 * Passed to native createClient; holds the factory types except DEFAULT.
	 */
	enum ConnectionType {
		AD_PROTECT, AD_PROTECT_WITH_AD_PROXY
	};

	/**
	 * Single shared instance; package classes reach native code only through it.
	 */
	private static InsideNativeManager mInstance = null;

	/**
	 * Private, so getInstance is the only way to obtain the manager.
	 */
	private InsideNativeManager() {
	}

	/**
	 * Native methods need the library loaded, so obtain the manager here before calling any of
	 * them.
	 */
	public static InsideNativeManager getInstance() {
		if (mInstance == null) {
			mInstance = new InsideNativeManager();
			System.loadLibrary("secure_communication_tools"); // the client
																// library gets
																// loaded only
																// once
		}
		return mInstance;
	}

	/**
	 * Creates a native client instance used to do an HTTP request and
	 * receive an HTTP response.
	 * 
	 * @param iConnectionType connection type
	 */
	native long createClient(String iUrlString, String iMethod,
			byte[] iInputData, String[] iHeaders,
			int iConnectTimeout, int iReadTimeout,
			ConnectionType iConnectionType, InsideDeviceInfo iDeviceInfo);

	/**
	 * Destroy the client instance identified by its handle.
	 * 
	 * @param iClientHandle client instance unique identifier
	 */
	native void destroyClient(long iClientHandle);

	/**
	 * Setter to follow the redirections automatically or not
	 * 
	 * @param iFollowRedirect follow the redirections ?
	 */
	native void setFollowRedirects(long iClientHandle, boolean iFollowRedirect);

	/**
	 * Sets the trusted CA certificate data for the client.
	 */
	native void setCaCertificates(long iClientHandle, byte[][] iCaChain);

	/**
	 * Call this method, to send a request and receive a response.
	 * 
	 * @param iClientHandle
	 *            allow to identify the current client instance to perform the
	 *            request
	 * 
	 * @return RequestResult request result
	 */
	native InsideURLConnection.RequestResult performRequest(long iClientHandle);

	/**
	 * This function returns the request URL string used for this connection
	 * 
	 * @return String: request URL
	 */
	native String getUrlString(long iClientHandle);

	/**
	 * This function returns the body of a response
	 * 
	 * @return byte[]: response body
	 */
	native byte[] getResponseBody(long iClientHandle);

	/**
	 * This method enables to retrieve the response headers.
	 * 
	 * @return the response headers
	 */
	native String[] getResponseHeaders(long iClientHandle);

	/**
	 * This method enables to retrieve the certificate from the remote server
	 * 
	 */
	native byte[][] getServerCertificates(long iClientHandle);

	/* Native functions for ad blocker detection capabilities */
	
	/*First its the passive detection method that tries to figure out 
	 * if we are blocked or not. Returns CLEAN, BLOCKING, or UNKNOWN */
	native InsideAdBlockDetection.DetectionResult nativeDetectAdBlockerEnabledPassive();
	 
    /*The second method does an active detection in native code.
	 * Returns CLEAN, BLOCKING, or UNKNOWN*/
	native InsideAdBlockDetection.DetectionResult  nativeDetectAdBlockerEnabledActive();

	/*Method to enable retrieving the server certificate over non-Inside 
	 * native TLS that is built by Java (so the same as in real life scenarios) */
	native Certificate[] probeServerCertificatesOverJava(String host, String port,String method, String headers[]);


}
