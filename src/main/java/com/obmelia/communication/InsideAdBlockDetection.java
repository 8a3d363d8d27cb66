package com.obmelia.communication;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.cert.Certificate;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/*This class contains methods to detect if an Ad Blocker or other third party 
network filtering application is running on an Android device*/
public final class InsideAdBlockDetection {

    /**
     * Lowercase fragments matched as substrings against package names, source paths and the ps
     * output. Every searched text is lowered with Locale.ROOT, so entries must stay lowercase or
     * they never match.
     */
    private final static String mTopAdBlockerNamePieces[] = {
    	    "adblock",
    	    "adguard",
    	    "adaway",
    	    "addetector",
    	    "adclear",
    	    "blockthis",
    	    "dns66",
    	    "disconnectpro",
    	    "adskip",
    	    "netguard",
    	    "adfiltration"
    	};

    //The threshold of so called a paranoia level, over that we consider that the blocking is enabled
    private static final int mParanoiaLevelThreshold = 2;
	private static final String LogTag = "secure-comm-tools";
	/**
	 * Getting the manager while this class initialises loads the native library on first use of
	 * this class.
	 */
	private static final InsideNativeManager mNativeManager = InsideNativeManager.getInstance();  	

	//The detection result as enumerators
	public enum DetectionResult {
		CLEAN,
		BLOCKING,
		UNKNOWN
	}
	
	/**
	 * Stays UNKNOWN until a detect method runs; toString reports only the latest stored result.
	 */
	private DetectionResult mDetectionResult = DetectionResult.UNKNOWN;

	//Overriding toString method to be useful for the interested ones.
	@Override
	public String toString() {
		// The default branch gives every path a return; it maps like UNKNOWN.
		switch (mDetectionResult) {
		case CLEAN:
			return "Blocking not suspected";
		case BLOCKING:
			return "Blocking suspected";
		case UNKNOWN:
			return "Blocking unknown";
		default:
			return "Blocking unknown";
		}
	}

	/*Utility method to read an InputStream completely into a String*/
	private static String readFully(InputStream inputStream) throws IOException {
	    // Decodes the whole output as UTF-8 at the end, so multi-byte characters split across
	    // 1024-byte reads stay intact. The stream is left open.
	    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	    byte[] buffer = new byte[1024];
	    int length = 0;
	    while ((length = inputStream.read(buffer)) != -1) {
	        byteArrayOutputStream.write(buffer, 0, length);
	    }
	    return byteArrayOutputStream.toString("UTF-8");
	}
	
	
    /*This function tries to detect if some known Ad Blocker or something similar is enabled
     * by enumerating apps, running processes and network interfaces and checking some 
     * other characteristics. */     
	public DetectionResult detectAdBlockerEnabledPassive(Context context) {

		// Each hit adds one. Hits are each fragment matched per package, each fragment found in ps
		// output, each up tun interface, each connected VPN network, and a native BLOCKING
		// verdict. BLOCKING needs more than 2, i.e. at least 3 hits.
		int paranoiaLevel = 0; // paranoia rising --> the more we find, the more
				       // we are paranoid
		
	    //First search installed packages
	    final PackageManager mPackageManager = context.getPackageManager();
	    List<ApplicationInfo> packages;
	    packages = mPackageManager.getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo packageInfo : packages) {
		    for (String adBlockerNamePiece: mTopAdBlockerNamePieces) {
		    	// A fragment matching both name and path counts once because of ||. Two different
		    	// fragments in one package count twice.
		    	if ( packageInfo.packageName.toLowerCase(Locale.ROOT).contains(adBlockerNamePiece) || 
		    			packageInfo.sourceDir.toLowerCase(Locale.ROOT).contains(adBlockerNamePiece)) {
		        	     Log.d(LogTag, "Installed package: "+packageInfo.packageName);
		        	     Log.d(LogTag, "Source dir: "+packageInfo.sourceDir);
		            	 Log.d(LogTag,"Launch Activity: "+mPackageManager.getLaunchIntentForPackage(packageInfo.packageName)); 
		            	 paranoiaLevel++;
		    	}
		    }
		}
		
		//Then look for processes running
		Process process = null;
		try {
			// Only the joined ps output is searched, so each fragment adds at most one here
			// however many processes contain it. An IOException skips this check and leaves the
			// level unchanged.
			process = Runtime.getRuntime().exec("ps");
			InputStream is = process.getInputStream();
			String processes = readFully(is);
	              for (String adBlockerNamePiece: mTopAdBlockerNamePieces) {
	            	  if (processes.toLowerCase(Locale.ROOT).contains(adBlockerNamePiece)) {
	  	            	Log.d(LogTag, "Found in ps: "+adBlockerNamePiece);
	  	            	paranoiaLevel++;
	            	}
	              }
		} catch (IOException e) {
			Log.d(LogTag, e.toString());
		} finally {
			if (process != null) {
				process.destroy();
			}
		}

		//Search network interfaces 
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces.hasMoreElements()) {
				NetworkInterface networkInterface = interfaces.nextElement();
				// Only interfaces that are up count; a down tun interface adds nothing.
				if ( networkInterface.getName().toLowerCase(Locale.ROOT).contains("tun")
						&& networkInterface.isUp() ) {
					Log.d(LogTag, networkInterface.toString());
					paranoiaLevel++;
				}
			}
		} catch (SocketException e) {
			// Failure to list interfaces skips this check.
			Log.e(LogTag, e.getMessage());
		}

		//Search active networks
		ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager != null) {
		    try {
		        // getAllNetworks exists from API 21; older releases use getAllNetworkInfo. One
		        // active VPN can score here and again as a tun interface above.
		        if (Build.VERSION.SDK_INT >= 21) {
		            final Network[] networks = connectivityManager.getAllNetworks();
		            for (Network network : networks) {
		                final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
		                // The type name must equal "VPN" exactly, case included.
		                if ( networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED) &&
		                		networkInfo.getTypeName().equals("VPN") ) {
		                	Log.d(LogTag, networkInfo.getTypeName());
		                	Log.d(LogTag, networkInfo.getSubtypeName());
		                	Log.d(LogTag, networkInfo.toString());
		                	LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
		                	if (linkProperties != null) {
		        			Log.d(LogTag, linkProperties.getRoutes().toString());
		        			Log.d(LogTag, linkProperties.getDomains().toString());
		        			Log.d(LogTag, linkProperties.getLinkAddresses().toString());
		        			Log.d(LogTag, linkProperties.getDnsServers().toString());
		                	}
		                	paranoiaLevel++;
		                }
		            }
		        } else {
		            // Before API level 21, we need a different approach, since getAllNetworks() is not available
		        	final NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
		        	if (networkInfo != null) {
		        		for (NetworkInfo networkInfoEntry : networkInfo) {
		        			if ( networkInfoEntry.getState().equals(NetworkInfo.State.CONNECTED) &&
		        					networkInfoEntry.getTypeName().equals("VPN") ) {
		                    	Log.d(LogTag, networkInfoEntry.getTypeName());
		                    	Log.d(LogTag, networkInfoEntry.getSubtypeName());
		                    	Log.d(LogTag, networkInfoEntry.toString());	              	
		        				paranoiaLevel++;
		        			}
		        		}
		        	}
		        }
		    } catch (SecurityException e) {
		    	// Reading network state needs permission; without it this check is skipped and the
		    	// level unchanged.
		    	Log.d(LogTag, e.toString());
		    }       		
		}

		//Check the native part
        if( mNativeManager.nativeDetectAdBlockerEnabledPassive() == DetectionResult.BLOCKING ){
        	// A native CLEAN or UNKNOWN adds nothing.
        	Log.d(LogTag, "Paranoia rising");
        	paranoiaLevel++;
        }
		
        // "/ 5" is only a label; per-match counting can push the level above 5.
        Log.d(LogTag, "Paranoia level: "+paranoiaLevel+" / 5");        
	    Log.d(LogTag, "Paranoia threshold: "+ mParanoiaLevelThreshold);

	    //Calculate the final result
		if (paranoiaLevel > mParanoiaLevelThreshold)
			mDetectionResult = DetectionResult.BLOCKING;
		else
			mDetectionResult = DetectionResult.CLEAN;	

		// Also stored, so toString reflects this run.
		return mDetectionResult;
	}

    /**
     * This function collects Ad Blockers which are installed by using the Android framework 
     * 
     * @param iContext application's context; can be from an  
     *        activity, or a service, or an application
     * 
     * @returns a list of suspected package names  
     */        	
    public List<String> collectBlockerNamesIfAny(Context iContext) {
	    // Same matching as the passive check. A package is added once per matching fragment, so
	    // names can repeat; no match gives an empty list.
	    final PackageManager mPackageManager = iContext.getPackageManager();
	    List<ApplicationInfo> packages;
	    packages = mPackageManager.getInstalledApplications(PackageManager.GET_META_DATA);
	    List<String> ret_val = new LinkedList<String>();
		for (ApplicationInfo packageInfo : packages) {
		    for (String adBlockerNamePiece: mTopAdBlockerNamePieces) {
		    	if ( packageInfo.packageName.toLowerCase(Locale.ROOT).contains(adBlockerNamePiece) || 
		    			packageInfo.sourceDir.toLowerCase(Locale.ROOT).contains(adBlockerNamePiece)) {
		        	Log.d(LogTag, "Suspected package name: "+packageInfo.packageName);
		        	ret_val.add(packageInfo.packageName);
		    	}
		    }
		}
		return ret_val;
    } 

	
	/*This function tries to detect if some known Ad Blocker or something similar is enabled
     * by conducting an actual test in the native part and stores its result.*/     
    public DetectionResult detectAdBlockerEnabledActive() {
            // Replaces the stored result with the native verdict, which may be UNKNOWN.
            mDetectionResult = mNativeManager.nativeDetectAdBlockerEnabledActive();
        return mDetectionResult;
    }

    /*Java wrapper for the method to get the server certificate over Java-created TLS*/              
    public Certificate[] probeServerCertificatesOverJava(String host, 
    		String port, 
    		String method, 
    		String headers[]) {
    	   // Arguments pass to native code unchanged, port included as a string.
    	   return mNativeManager.probeServerCertificatesOverJava(host, port, method, headers);
    }

}
