/*
 * Reports whether the device currently has a connected active network, logging the state it finds.
 */
package com.selnonia.net10.datasettings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class CheckNetworkAvailability{

    private static String Log_Tag = "Network Availability";

    static ConnectivityManager connectivity_manager;
    public static boolean CheckforNetworkAvailability (Context cxt)
    {
	        boolean online = false;
	 
	        // Any exception, including the NullPointerException when no network is active and
	        // getActiveNetworkInfo returns null, is logged and leaves online false, so callers get
	        // false instead of an error.
	        try {
	        	
	            ConnectivityManager conMan = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
	            NetworkInfo networkInfo_check = conMan.getActiveNetworkInfo();
	            Log.d(Log_Tag, networkInfo_check.getState().toString());
	 
	            if (networkInfo_check.isConnected()){
	            	Log.d(Log_Tag, networkInfo_check.toString());
	            	online = true;
	            	
	            }
	        } catch (Exception ex) {
	            Log.i(Log_Tag, "isOnline ERROR: " + ex.toString());
	        }
	 
	        return online;
	}

}
