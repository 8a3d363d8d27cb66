package com.obmelia.communication;

import android.util.Log;

import java.net.URL;

/**
 * The factory class to create InsideURLConnection objects.
 * This is the base version that can be used without Android context or Ad Blocker definitions file.  
 */
public class InsideURLConnectionFactoryNoContext implements InsideURLConnectionFactory {

	private static final String LogTag = "secure-comm-tools";

	public InsideURLConnectionFactoryNoContext() {
	
	}

	/**
	 * Creates an InsideURLConnection. Note that this factory cannot create
	 * connections of the AD_PROTECT_WITH_AD_PROXY type.
	 */
	@Override
	public InsideURLConnection getInsideURLConnection(URL iURL, InsideURLConnectionType iType) {
		InsideURLConnection retVal = null;		
		try {
	        // AD_PROTECT_WITH_AD_PROXY and a null iType both return null here.
	        if ( iType == InsideURLConnectionType.DEFAULT ||
	        	 iType == InsideURLConnectionType.AD_PROTECT	){
	            retVal = new InsideURLConnectionImpl(iURL);
	        }else if ( iType == InsideURLConnectionType.AD_PROTECT_WITH_AD_PROXY ){
	        	Log.e(LogTag, "Incorrect factory method used");
	        }
		} catch ( UnsatisfiedLinkError e ){
			Log.e(LogTag, e.getMessage());
		}
        return retVal;				
	}


}
