package com.obmelia.communication;

import java.net.URL;

public interface InsideURLConnectionFactory {
	/*This enum type defines the possible InsideURLConnection types that can be created by this factory*/
	enum InsideURLConnectionType {
		/**
		 * DEFAULT and AD_PROTECT build the same implementation in both factories. Only
		 * AD_PROTECT_WITH_AD_PROXY needs the context-aware factory.
		 */
		DEFAULT, AD_PROTECT, AD_PROTECT_WITH_AD_PROXY
	};     
    
	/**
	 * This method is used to get an InsideURLConnection object
	 * @param iURL The URL to which connection should be established to
	 * @param iType The type of the connection.
	 * @return An InsideURLConnection object, or null if the factory is not enabled to return such object for some reason
	 */    
	public InsideURLConnection getInsideURLConnection(URL iURL, InsideURLConnectionType iType);
}
