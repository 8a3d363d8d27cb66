package com.obmelia.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.UnknownServiceException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.List;
import java.util.Map;

/**
 * This interface defines a URL connection of the library
 */
public interface InsideURLConnection {
	
    /**
     * This enum defines the possible results for a given request
     */
    enum RequestResult {
        /**
         * Returned by native performRequest. Renaming or reordering constants may need matching
         * native changes.
         */
        SUCCESS, // Request successful
        SERVER_CERTIFICATE_MISMATCH, // Server certificate mismatch
        GENERAL_ERROR, // other errors
        UNKNOWN
    };

	/*
	 * Setter to define the request method
	 * 
	 * iRequestMethod : request method (GET, POST, etc...) 
	 */
	public abstract void setRequestMethod(String iRequestMethod);

	/*
	 * Setter to add request property
	 * 
	 * iRequestField : HTTP request field 
	 * iRequestFieldValue : HTTP request field value 
	 */
	public abstract void addRequestProperty(String iRequestField,
			String iRequestFieldValue);

	/*
	 * Setter to set request property
	 * 
	 * iRequestField : HTTP request field 
	 * iRequestFieldValue : HTTP request field value 
	 */
	public abstract void setRequestProperty(String iRequestField,
			String iRequestFieldValue);


	/*
	 * Getter to get request property
	 * 
	 * iRequestField : HTTP request field to get 
	 * out : request field value if set, null otherwise 
	 */
	public abstract String getRequestProperty(String iRequestField);

	/*
	 * Method to perform the connection
	 */
	public abstract void connect();

	/*
	 * Method to disconnect
	 */
	public abstract void disconnect();

	/*
	 * Getter of the output stream to write body to the server
	 * 
	 * out : the OutputStream 
	 */
	public abstract OutputStream getOutputStream() throws UnknownServiceException;

	
	/*
	 * Getter of the response code retrieved response header
	 * 
	 * out : response code
	 */
	public abstract int getResponseCode() throws IOException;

	/*
	 * Method to enable the input
	 *  
	 * iDoInput : Enable or disable input 
	 */
	public abstract void setDoInput(boolean iDoInput);

	/*
	 * Method to enable the output
	 *  
	 * iDoOutput : Enable or disable output 
	 */
	public abstract void setDoOutput(boolean iDoOutput);


	/*
	 * Getter of the input stream from received body
	 * 
	 * out : received response body
	 */
	public abstract InputStream getInputStream() throws UnknownServiceException;

	/**
	 * Setter to follow the redirections automatically or not
	 * 
	 * iFollowRedirect : boolean to declare to follow the redirection continuously 
	 */
	public abstract void setInstanceFollowRedirects(boolean iFollowRedirect);

	/*
	 * Method to get the connect timeout value in ms.
	 * This timeout is used when requesting a url connection.
	 */
	public abstract int getConnectTimeout();

	/*
	 * Method to get the read timeout value in ms.
	 * This timeout is used when reading the input stream.
	 */
	public abstract int getReadTimeout();

	/*
	 * Method to set the read timeout value in ms.
	 * This timeout is used when reading for the input stream.
	 * iReadTimeout : value of read timeout
	 */
	public abstract void setReadTimeout(int iReadTimeout) throws IllegalArgumentException;


	/*
	 * Method to set the connect timeout value in ms.
	 * This timeout is used when requesting a url connection.
	 * iConnectTimeout : value of connect timeout
	 */
	public abstract void setConnectTimeout(int iConnectTimeout) throws IllegalArgumentException;
	
	/*
	 * Getter of the URL for this connection
	 */
	public abstract URL getURL();

	/*
	 * Getter of the server certificates for this connection
	 */
	public abstract Certificate[] getServerCertificates();


	/*
	 * Getter of list of request properties for this connection
	 */
	public abstract Map<String, List<String>>  getRequestProperties();

	/*
	 * Getter of header fields for this connection
	 */
	public abstract Map<String, List<String>> getHeaderFields();

	/*
	 * Method to set trusted CA certificates
	 */
	public abstract void setCaCertificates(Certificate iCaCertificates[])
			throws CertificateEncodingException ;
	
	/**
	 * Getter to obtain the header field value if found.
	 * @param iHeaderFieldName (String) : The header field name.
	 * @return String The returned header field value.
	 */
	public abstract String getHeaderField(String iHeaderFieldName);

	
	/**
	 * Getter of the result of the connection process.
	 * @return the request result.
	 */
	public abstract RequestResult getRequestResult();
	
	/**
	 * Getter of the follow redirections flag of the client configuration.
	 * @return true the follow redirection flag is set, false otherwise.
	 */
	public abstract boolean getInstanceFollowRedirects();
}
