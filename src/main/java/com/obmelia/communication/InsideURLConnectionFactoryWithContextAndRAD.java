package com.obmelia.communication;

import android.content.Context;
import android.util.Log;

import java.net.URL;

/**
 * The factory class to create InsideURLConnection objects. This is the
 * context-aware version of that which can be used e.g. in activity classes.
 */
public class InsideURLConnectionFactoryWithContextAndRAD implements
		InsideURLConnectionFactory {

	private static final String LogTag = "secure-comm-tools";
	private Context mContext;
	private byte[] mRADFileContents;

	/**
	 * Constructor for the factory, takes an application/activity context as
	 * param.
	 * @param context  context of the running application
	 * @param radContent  AD Definition file contents
	 */
	public InsideURLConnectionFactoryWithContextAndRAD(Context context,
			byte[] radContent) {
		// Context and RAD bytes are kept as given and handed to every ad-proxy connection this
		// factory creates.
		mContext = context;
		mRADFileContents = radContent;
	}

	@Override
	public InsideURLConnection getInsideURLConnection(URL iURL,
			InsideURLConnectionType iType) {
		InsideURLConnection retVal = null;
		try {
			// A null iType matches neither branch and returns null. A native link failure during
			// construction also yields null.
			if (iType == InsideURLConnectionType.DEFAULT
					|| iType == InsideURLConnectionType.AD_PROTECT) {
				retVal = new InsideURLConnectionImpl(iURL);
			} else if (iType == InsideURLConnectionType.AD_PROTECT_WITH_AD_PROXY) {
				retVal = new InsideURLConnectionImplAdProxy(iURL, mContext,
						mRADFileContents);

			}
		} catch (UnsatisfiedLinkError e) {
			Log.e(LogTag, e.getMessage());
		}
		return retVal;
	}
}
