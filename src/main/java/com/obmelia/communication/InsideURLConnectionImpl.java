package com.obmelia.communication;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownServiceException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * {@link com.obmelia.communication.InsideURLConnection} implementation.
 */
class InsideURLConnectionImpl implements InsideURLConnection {

    /**
     * Default tag for messages.
     */
    static final String LogTag = "secure-comm-tools";

    /**
     * Bridge to the native library.
     */
    static final InsideNativeManager mNativeManager = InsideNativeManager.getInstance();

    /**
     * The url this connection will query
     */
    URL mUrl;

    /**
     * Flag used to remember if this connection has already been used
     */
    boolean mConnected = false;

    /**
     * Stores the requests result
     */
    RequestResult mRequestResult;

    /**
     * Server response body
     */
    byte[] mResponseBody;

    /**
     * Server certificates
     */
    private Certificate[] mServerCertificates;

    /**
     * Server CA certificates
     */
    byte[][] mServerCaCertificates;

    /**
     * Request timeouts
     */
    int mConnectTimeout = 0;
    int mReadTimeout = 0;

    /**
     * <code>true</code> if connection should follow the redirects from http requests,
     * or <code>false</code> otherwise. Defaults to <code>true</code>
     */
    boolean mFollowRedirects = true;

    /**
     * The request body content
     */
    ByteArrayOutputStream mRequestBodyStream = new ByteArrayOutputStream();

    /**
     * Response headers
     */
    private HashMap<String, List<String>> mResponseHeadersMap = new HashMap<String, List<String>>();

    /**
     * Request headers
     */
    private HashMap<String, List<String>> mRequestHeadersMap = new HashMap<String, List<String>>();

    /**
     * Flags used to remember if the user has explicitly disabled input or output
     */
    private boolean mDoInput = true;
    private boolean mDoOutput = false;

    /**
     * Constructor for this connexion.
     *
     * @param url The URL associated with this connection
     */
    InsideURLConnectionImpl(URL url) {
        super();
        mRequestResult = RequestResult.UNKNOWN;
        mUrl = url;
    }

    /**
     * @return Request result as string
     */
    public String toString() {
        switch(mRequestResult) {
            case SUCCESS:
                return "Success";
            case SERVER_CERTIFICATE_MISMATCH:
                return "Server certificate mismatch";
            case GENERAL_ERROR:
                return "General error";
            default:
                return "Unexpected value";
        }
    }

    @Override
    public void setRequestMethod(String method) {
        if (mConnected)
            throw new IllegalStateException("Already connected");        
    	// Only GET is accepted, and then nothing is stored because the request is always sent as
    	// GET. A null method throws NullPointerException before the check.
    	if (method.equals("GET"))
            return ;
    	throw new UnsupportedOperationException();
    }

    @Override
    public void setDoInput(boolean newValue) {
        if (mConnected)
            throw new IllegalStateException("Already connected");
        mDoInput = newValue;
    }

    @Override
    public void setDoOutput(boolean newValue) {
        if (mConnected)
            throw new IllegalStateException("Already connected");
        mDoOutput = newValue;
    }


    @Override
    public Certificate[] getServerCertificates() {
        // Calling this before connect() sends the request. It can return null when the native side
        // returned no certificates or when parsing failed.
        if (!mUrl.getProtocol().equals("https")) {
            throw new IllegalStateException("Supported only for https");
        }
        if (mConnected != true) {
            connect();
        }
        return mServerCertificates;
    }

    @Override
    public void setCaCertificates(Certificate[] certChain) throws CertificateEncodingException {
        if (!mUrl.getProtocol().equals("https")) {
            throw new IllegalStateException("Supported only for https");
        }
        if (mConnected == true) {
            throw new IllegalStateException("Already connected");
        }
        // One slot per chain entry, so positions match certChain. A null certChain throws
        // NullPointerException.
        mServerCaCertificates = new byte[certChain.length][];

        int i = 0;
        for (Certificate cert : certChain) {
            if (cert != null) {
                mServerCaCertificates[i] = cert.getEncoded();
            }
            else {
                // A null entry becomes an empty array so the array passed to the native side holds
                // no nulls.
                mServerCaCertificates[i] = new byte[0];
            }
            i++;
        }
    }

    /**
     * Creates a native handle. Can be overriden by subclasses.
     *
     * @param headers Request headers
     * @return A native handle for this connection
     */
    protected long createNativeHandle(String[] headers) {
        // The method is always GET. Any bytes written through getOutputStream still go in as the
        // body.
        return mNativeManager.createClient(mUrl.toString(),
                "GET",
                mRequestBodyStream.toByteArray(),
                headers, mConnectTimeout, mReadTimeout,
                InsideNativeManager.ConnectionType.AD_PROTECT,
                null);
    }

    @Override
    public void connect() {

        String protocol = mUrl.getProtocol();

        if (!protocol.equals("http") && !protocol.equals("https"))
            throw new UnsupportedOperationException();

        // getRequestProperties throws once connected, so calling connect() again after a
        // successful connect throws IllegalStateException.
        Map<String, List<String>> nameValues = this.getRequestProperties();
        List<String> headerLines = new LinkedList<String>();

        // Every value of each header is sent on its own line, formatted as "Name: value".
        // Values appended with addRequestProperty are sent as well.
        for(Map.Entry<String, List<String>> entry: nameValues.entrySet())
            for(String value: entry.getValue())
                headerLines.add(entry.getKey() + ": " + value);
        String[] headers = headerLines.toArray(new String[0]);

        // Create native structure
        long managerID = createNativeHandle(headers);
        // A zero handle means the native client could not be created. mConnected stays false, so
        // getters that call connect() try again.
        if(managerID != 0) {
            try {

                // Transmit options to the native so new settings are applied
                mNativeManager.setFollowRedirects(managerID, mFollowRedirects);

                // Put the CA certificates in the native
                if (protocol.equals("https"))
                    mNativeManager.setCaCertificates(managerID, mServerCaCertificates);

                // Perform actual request
                mRequestResult = mNativeManager.performRequest(managerID);

                // Extract response with headers
                mResponseBody = mNativeManager.getResponseBody(managerID);
                // fillHeadersMap ignores its input once the map has entries, so only the first
                // filled response is kept.
                fillHeadersMap(mNativeManager.getResponseHeaders(managerID));
            
                // Extract the server certificates
                if (protocol.equals("https"))
                    fillServerCertificates(mNativeManager.getServerCertificates(managerID));
            
                // Capture the final URL in case of redirections
                mUrl = new URL(mNativeManager.getUrlString(managerID));
            
            }
            catch(MalformedURLException e) {
                // A malformed final URL is only logged. mUrl keeps its previous value and the
                // connection still counts as connected.
                Log.e(LogTag, e.toString());
            }
            finally { // Destroy managerID
                // The handle is released on every path. No native handle outlives connect(), which
                // is why disconnect() has nothing to do.
                mNativeManager.destroyClient(managerID);
            }

            // This is set even when performRequest reported a failure. Only a
            // MalformedURLException is caught here, so any other exception leaves this unset.
            mConnected = true;
        }
        else { // Couldn't create the native structure
            Log.e(LogTag, "Could not connect");
            mRequestResult = RequestResult.GENERAL_ERROR;
        }
    }

    @Override
    public RequestResult getRequestResult() {
        if (mConnected != true) {
            connect();
        }
        return mRequestResult;
    }

    @Override
    public OutputStream getOutputStream() throws UnknownServiceException {
        if (mConnected)
            throw new IllegalStateException("Already connected");
        // Output is off by default, so setDoOutput(true) must come before writing a body.
        if (!mDoOutput)
            throw new UnknownServiceException("Output is not enabled");
        return mRequestBodyStream;
    }

    @Override
    public InputStream getInputStream() throws UnknownServiceException {
        if (mConnected == false) {
            connect();
        }
        // The request has already been sent here, even when input is disabled.
        if (!mDoInput)
            throw new UnknownServiceException("Input is not enabled");
        // A null body is exposed as an empty stream rather than null.
        if(mResponseBody != null)
            return new ByteArrayInputStream(mResponseBody);
        else
            return new ByteArrayInputStream(new byte[0]);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        if (mConnected != true)
            connect();
        return mResponseHeadersMap;
    }

    @Override
    public String getHeaderField(String key) {
        // This does not trigger connect(), so it returns null before a request. A null key returns
        // the status line.
        if (mResponseHeadersMap.get(key) != null)
            return mResponseHeadersMap.get(key).get(0);
        else
            return null;
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        if (mConnected)
            throw new IllegalStateException("Already connected");
        if(field == null)
            throw new java.lang.NullPointerException("key is null");

        List<String> list = mRequestHeadersMap.get(field);
        if(list == null)
            list = new LinkedList<String>();

        list.add(newValue);
        mRequestHeadersMap.put(field, list);
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        if (mConnected)
            throw new IllegalStateException("Already connected");
        if(field == null)
            throw new java.lang.NullPointerException("key is null");

        List<String> list = new LinkedList<String>();
        list.add(newValue);
        mRequestHeadersMap.put(field, list);
    }

    @Override
    public String getRequestProperty(String field) {
        if (mConnected) {
            throw new IllegalStateException("Already connected");
        }
        // The field must have been set first. For an unknown field, get returns null and get(0)
        // throws NullPointerException.
        return mRequestHeadersMap.get(field).get(0);
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        if (mConnected) {
            throw new IllegalStateException("Already connected");
        }
        // This returns the live map, so changes made through it alter the headers sent by
        // connect().
        return mRequestHeadersMap;
    }
    
    /**
     * Parses the response headers and fills a map containing all the headers
     *
     * @param responseHeaders headers
     */
    void fillHeadersMap(String[] responseHeaders) {
    	// Only the first call fills the map. Later calls leave the existing headers unchanged.
    	if(mResponseHeadersMap.isEmpty()) {
            for(String headerLine : responseHeaders) {

                if( headerLine == null || headerLine.isEmpty())
                    continue;

                Log.d(LogTag, headerLine);	    			

				/* Put the first line as the key null like 'java.net.HttpUrlConnection' does */
                List<String> values;
                if(mResponseHeadersMap.isEmpty()){
                	
                    values = new Stack<String>();
                    values.add(headerLine);
                    mResponseHeadersMap.put(null, values);
	    			
                } else {

                // Split string in half for key / values
                int firstColon = headerLine.indexOf(':');

                // Every line after the first must contain a colon, or the substring calls throw.
                // The value skips the ": " separator, so "Content-Type: text/html" gives key
                // "Content-Type" and value "text/html". A repeated name collects all its values.
                String name = headerLine.substring(0, firstColon);
                values = mResponseHeadersMap.get(name);
                if (values == null) {
                    values = new Stack<String>();
                    mResponseHeadersMap.put(name, values);
                }
                values.add(headerLine.substring(firstColon+2));
                }

            }
    	}
    }
    
    /**
     * Constructs a certificates array from raw encoded certificates
     *
     * @param certificates encoded certificates
     * @return the parsed certificates, or <code>null</code> if none were given or parsing failed
     */
    private static Certificate[] certificatesArrayFromRaw(byte[][] certificates) {
        if (certificates == null)
            return null;

        // The result has one slot per raw entry. A slot stays null when its bytes decode to no
        // certificate.
        Certificate[] result = new Certificate[certificates.length];
        
        try {
            int i = 0;
            for (byte[] rawCert : certificates) {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                Collection<? extends Certificate> certs = cf.generateCertificates(new ByteArrayInputStream(rawCert));
                Certificate[] array = certs.toArray(new Certificate[0]);
                if (array.length > 0)
                    result[i] = array[0];
                i++;
            }
            return result;
        } catch(CertificateException e) {
            // One undecodable entry makes the whole result null, not just its slot.
            Log.e(LogTag, e.toString());
        }
        return null;
    }

    /**
     * Converts the given raw certificates and stores them in {@link #mServerCertificates}
     *
     * @param certificates encoded certificates
     */
    void fillServerCertificates(byte[][] certificates) {
        mServerCertificates = certificatesArrayFromRaw(certificates);
    }

    @Override
    public int getResponseCode() throws IOException {
        if (mConnected != true) {
            connect();
        }
        // With no status line stored under the null key, this throws IOException.
        if (getHeaderField(null) == null) {
            throw new IOException();
        }
        if (getHeaderField(null) != null) {
        	// "HTTP/1.1 200 OK" yields 200, as do "HTTP/1.1 200" and "HTTP/2 200". A status line
        	// not starting "HTTP/" followed by a version and a code does not match and yields -1.
        	Pattern p = Pattern.compile("HTTP/\\d+(?:\\.\\d+)?\\s+(\\d+)");
	        Matcher m = p.matcher(getHeaderField(null));
	        if(m.find()) {
	        	return Integer.valueOf(m.group(1));
	        }
        }
        return -1;
    }

    @Override
	public void disconnect() {
		// Do nothing
	}

	@Override
	public void setConnectTimeout(int timeoutMillis)
			throws IllegalArgumentException {
		// Negative values are rejected before the connected check. Zero is accepted.
		if (timeoutMillis < 0)
			throw new IllegalArgumentException();
		if (mConnected)
			throw new IllegalStateException("Already connected");
		mConnectTimeout = timeoutMillis;
	}

	@Override
	public int getConnectTimeout() {
		return mConnectTimeout;
	}

	@Override
	public void setReadTimeout(int timeoutMillis)
			throws IllegalArgumentException {
		if (timeoutMillis < 0)
			throw new IllegalArgumentException();
		if (mConnected)
			throw new IllegalStateException("Already connected");
		mReadTimeout = timeoutMillis;
	}

	@Override
	public int getReadTimeout() {
		return mReadTimeout;
	}

	@Override
	public boolean getInstanceFollowRedirects() {
		return mFollowRedirects;
	}

	@Override
	public void setInstanceFollowRedirects(boolean followRedirects) {
		if (mConnected)
			throw new IllegalStateException("Already connected");
		mFollowRedirects = followRedirects;
	}

    /**
     * After connect(), this returns the final URL reported by the native side after any redirects.
     */
    public URL getURL(){
        return mUrl;
    }
}
