/*
 * Checks whether the phone's radio and SIM suit a settings update, fetches phone settings from a
 * REST service in a background task, and hands the parsed answer on to ConfigActivity. On
 * creation, an unsuitable phone or SIM gets an alert whose OK button closes the activity. A
 * suitable one clears the parser's static lists, shows an animated updating screen and starts
 * NetworkTask. The task deletes the old settings.xml and queries the service, then on the UI
 * thread opens settings.xml and calls success(). success() parses the file, copies the parser's
 * lists and status into this class's static fields, reports known error answers to the tracker,
 * and starts ConfigActivity. Every lifecycle callback is also passed to Kiwi.
 */
package com.selnonia.net10.datasettings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazon.android.Kiwi;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.selnonia.generic.sqladapter.XmlParserHandler;
import com.selnonia.generic.webservice.NetworkTaskHelper;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.SAXException;

public class UpdateActivity extends Activity {
	
	ImageView image;
	ImageView text;
	TextView mUpdatetext;
	 private static final String LOG_TAG = "Net10DataSettings";
	 AlertDialog mConfirmAlert = null;
	AlertDialog mErrorAlert = null;
	private TelephonyManager tm;
	public static final String Base_URL ="https://apps.carrier.example/REST/phoneSettings";

	/**
	 * Sent with the query; it is replaced by SaveMDN's value only when the SIM reports an empty
	 * line number, otherwise it keeps whatever it already held.
	 */
	public static String MDN;
	public static ArrayList<String> NameArr = new ArrayList<String>();
    public static ArrayList<String> ValueArr = new ArrayList<String>();
    /**
     * These lists, count and result are overwritten by setArrayList after each parse and are read
     * back through the instance getters below.
     */
    public static ArrayList<String> nameArr = new ArrayList<String>();
    static public ArrayList<String> ApnArr = new ArrayList<String>();
	static public ArrayList<String> mmscArr = new ArrayList<String>();
	static public ArrayList<String> mmsportArr = new ArrayList<String>();
	static public ArrayList<String> mmsproxyArr = new ArrayList<String>();
	static public ArrayList<String> portArr = new ArrayList<String>();
	static public ArrayList<String> proxyArr = new ArrayList<String>();
	public FileInputStream fis;
	public AnimationDrawable mTextAnimation = null;
	static public int count;
	static public InputStream stream = null;
	static public String result = "";
	 StartActivity start;
	 NetworkTask task;
		/**
		 * Static, and set only by setArrayList when the parse gave no names but an action name.
		 */
		public static String action="";
	 int version;
	 public static Tracker mtracker;
	 
	 /**
	  * Runs the Activity's own onCreate first, then routes the phone to an alert or to the update;
	  * onCreate calls Kiwi only after this returns.
	  */
	 private void onCreateUpdateActivity(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			start = new StartActivity();
			tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			
			int networkType=tm.getNetworkType();
			int phoneType=tm.getPhoneType();
			
			version=Build.VERSION.SDK_INT;
			task = new NetworkTask();
	        // Stored statically so the background query and success() send events through the same
	        // tracker.
	        mtracker =start.getTracker();
			
			// A CDMA phone is always rejected. Otherwise a GSM phone type or any listed network
			// type passes: a GSM phone on an unknown network passes, a phone of type NONE on LTE
			// passes, and a CDMA phone on LTE goes to the incompatible alert.
			if (phoneType != TelephonyManager.PHONE_TYPE_CDMA && (
	            phoneType == TelephonyManager.PHONE_TYPE_GSM ||
	            networkType == TelephonyManager.NETWORK_TYPE_GPRS ||
	            networkType == TelephonyManager.NETWORK_TYPE_EDGE ||
				networkType == TelephonyManager.NETWORK_TYPE_HSDPA || 
				networkType == TelephonyManager.NETWORK_TYPE_HSPA ||
				networkType == TelephonyManager.NETWORK_TYPE_HSPAP ||
				networkType == TelephonyManager.NETWORK_TYPE_HSUPA ||
				networkType == TelephonyManager.NETWORK_TYPE_UMTS ||
				networkType == TelephonyManager.NETWORK_TYPE_LTE 
			))
			{
				// A present SIM whose operator code matches neither numeric_tmo nor numeric_att is
				// sent away with the insert alert.
				if (tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT
						&& !tm.getSimOperator().equals(getString(R.string.numeric_tmo))
						&& !tm.getSimOperator().equals(getString(R.string.numeric_att))) {
					showAlert(getString(R.string.insert_net10_dialog)); // SIM from another carrier
				} 
				else if (  (tm.getSimOperator().equals(getString(R.string.numeric_tmo))) || (tm.getSimOperator().equals(getString(R.string.numeric_att))) ) {
					// Cleared before the task starts so values left by an earlier parse are not
					// taken as this run's answer.
					EmptyArrayListsInParser();
					setContentView(R.layout.updating); 
				    image=(ImageView)findViewById(R.id.updating_image);
					text=(ImageView)findViewById(R.id.updating_text);
					text.setBackgroundResource(R.drawable.animation);
					// The frame animation is only fetched here; it starts once the window gains
					// focus.
					mTextAnimation =  (AnimationDrawable) text.getBackground(); 
						// The argument is not read by doInBackground.
						task.execute("");
				}
	        }
			else{
				showAlert(getString(R.string.incomp_net10_dialog));
			}	
	}

	 private void EmptyArrayListsInParser(){
		 XmlParserHandler.nameArr.clear();
		 XmlParserHandler.ApnArr.clear();
		 XmlParserHandler.mmscArr.clear();
		 XmlParserHandler.mmsproxyArr.clear();
		 XmlParserHandler.mmsportArr.clear();
		 XmlParserHandler.proxyArr.clear();
		 XmlParserHandler.portArr.clear();
		 XmlParserHandler.count = 0;
		 XmlParserHandler.result = "";
	 }
	 
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    // The updating layout is only set when the update actually runs
	    if (image == null || mTextAnimation == null) {
	        return;
	    }
	    Animation myFadeInAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.image); 
	    myFadeInAnimation.setDuration(1000);
	    // Step the animation in discrete frames
	    myFadeInAnimation.setInterpolator(new Interpolator() {
	        private final int frameCount = 16;
	        @Override
	        public float getInterpolation(float input) {
	            // Rounds progress down to sixteen even steps, so over 1000 ms the image changes
	            // every 62.5 ms; an input of 0.53 gives floor(8.48)/16 = 0.5.
	            return (float)Math.floor(input*frameCount)/frameCount;
	        }
	    });
	    image.startAnimation(myFadeInAnimation);
	    mTextAnimation.start();
		
	}
	
	/**
	 * Takes the lists, count and result from the parser's getters, so it must run after the parser
	 * has read the response.
	 */
	public static void setArrayList(){
 		
 		 nameArr = XmlParserHandler.getnameArr();
 		 ApnArr = XmlParserHandler.getApnArr();
 		 mmscArr = XmlParserHandler.getMMSCArr();
 		 mmsproxyArr = XmlParserHandler.getMmscProxyArr();
 		 mmsportArr = XmlParserHandler.getMmsPortArr();
 		 proxyArr = XmlParserHandler.getProxyArr();
 		 portArr = XmlParserHandler.getPortArr();
 		 count = XmlParserHandler.getCount();
 		 result = XmlParserHandler.getResult();
 		    // An empty name list with a non-empty parser action name records that action for
 		    // success() to check.
 		    if (nameArr.size()>0){
 		    	Log.v("UpdateActivity","ArrayLists Saved");
 		    }
 		   else if(!XmlParserHandler.getActionName().equalsIgnoreCase("")){
 		    	action = XmlParserHandler.getActionName();
 		    }
 	}
	
	/**
	 * The only button finishes the activity, so the alert ends this screen.
	 */
	private void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   finish();
		           }
		       });
		mConfirmAlert = builder.create();
		mConfirmAlert.show();
	}
  
	
  	public ArrayList<String> getnameArr () { 
  	     return nameArr; 
  	} 
  	public ArrayList<String> getApnArr () { 
  	     return ApnArr; 
  	} 
  	public ArrayList<String> getMMSCArr () { 
  	  return mmscArr; 
  	} 
  	public ArrayList<String> getMmscProxyArr() { 
  	  return mmsproxyArr; 
  	} 
  	public ArrayList<String> getMmsPortArr() { 
  	  return mmsportArr; 
  	} 
  	public int getCount() { 
  	  return count; 
  	} 
  	public ArrayList<String> getProxyArr () { 
  	  return proxyArr; 
  	} 
  	public ArrayList<String> getPortArr () { 
  	  return portArr; 
  	} 
  	
  	@Override
    protected void onRestart() {
              super.onRestart();
              if (mErrorAlert != null) {
                    mErrorAlert.dismiss();
              }
       }
  	

	
	/**
	 * Runs the network query off the UI thread; its result is handed on through settings.xml and
	 * the static stream field, not through the returned value alone.
	 */
	private class NetworkTask extends
			AsyncTask<String, Integer, InputStream> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected InputStream doInBackground(final String... params) {

			try {
				// An earlier run's answer must not be read as this one's when this request fails
				deleteFile("settings.xml");
				Log.i("url...",Base_URL);
				
				  // If getLine1Number returns null, this throws and lands in the general catch
				  // below.
				  if(tm.getLine1Number().equalsIgnoreCase("")){
					  MDN = SaveMDN.getMDN();
				 	}				
				stream = NetworkTaskHelper.getQueryResults
						(mtracker, MDN, 
						Base_URL, UpdateActivity.this);
				 
			} 
			catch (IOException e) {
				// Every failure is only logged; the task still returns and onPostExecute still
				// runs success().
				Log.v(LOG_TAG, e.toString());
				e.printStackTrace();
			} 
			catch (SAXException e) {
				Log.v(LOG_TAG, e.toString());
				e.printStackTrace();
			} 
			catch (Exception e) {
				Log.v(LOG_TAG, e.toString());
				e.printStackTrace();
			}
			return stream;
		}
		

		@Override
		protected void onProgressUpdate(final Integer... progress) {
		}

		@Override
		protected void onPostExecute(final InputStream stream1){

			super.onPostExecute(stream1);
            try {
				// The answer is read from settings.xml, not from stream1. If the file is missing,
				// fis keeps its earlier value and success() is still called.
				fis = openFileInput("settings.xml");
			} 
            catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
            success();
		}
	}
  
  	/**
  	 * Parses fis, copies the parser's output, then reports a known answer to analytics. Parse
  	 * errors are logged and do not stop the move to ConfigActivity.
  	 */
  	public void success() {
		try {
			XmlParserHandler.getQueryResponse(fis, this);
		} 
		catch (SAXException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		
 		setArrayList();
		// A non-empty action takes priority, and result is only checked when no action was
		// recorded. Only these exact strings produce an event, and other values send nothing.
		if(!action.equals("")){
			if(action.equalsIgnoreCase("http://busy.carrier.example"))
			{
				mtracker.send(MapBuilder
	    				.createEvent("APN Settings Update", "webservicecall", "busy.carrier", null)
	    				.build()
	    				);
			}	
		
		}
		else if(!result.equals("")){
			if(result.equals("Error - ESN could not be resolved"))
			{
				mtracker.send(MapBuilder
	    				.createEvent("APN Settings Update", "webservicecall", "Error - ESN could not be resolved", null)
	    				.build()
	    				);
			}	
			else if(result.equals("Settings Not Found"))
			{
				mtracker.send(MapBuilder
	    				.createEvent("APN Settings Update", "webservicecall", "Settings Not Found", null)
	    				.build()
	    				);
			}
		}	
  		// Reached on every path, whatever the service answered. finish() removes this screen from
  		// the back stack.
  		Intent intent = new Intent(this, ConfigActivity.class);
		startActivity(intent);
		finish();
	}
  
  	public String getResult() { 
  	  return result; 
  	} 
  	
  	
  	
  	// Kiwi methods
  	@Override
  	public void onActivityResult(int requestCode, int resultCode, Intent data) {
  		// Kiwi gets the result first, and the superclass sees it only when Kiwi does not consume
  		// it.
  		if (Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
  			return;
  		}
  		super.onActivityResult(requestCode, resultCode, data);
  	}

  	@Override
  	public void onCreate(Bundle savedInstanceState) {
  	    onCreateUpdateActivity(savedInstanceState);
  	    Kiwi.onCreate(this, true);
  	}

  	@Override
  	public Dialog onCreateDialog(int id) {
  		// The superclass builds the dialog only when Kiwi returns null for this id.
  		Dialog dialog = Kiwi.onCreateDialog(this, id);
  		if (dialog != null) {
  			return dialog;
  		}
  		return super.onCreateDialog(id);
  	}
  	
  	@Override
  	public Dialog onCreateDialog(int id, Bundle args) {
  		// The args bundle is not passed to Kiwi; it reaches only the superclass fallback.
  		Dialog dialog = Kiwi.onCreateDialog(this, id);
  		if (dialog != null) {
  			return dialog;
  		}
  		return super.onCreateDialog(id, args);
  	}

  	@Override
  	public void onDestroy() {
  		// Each lifecycle override below calls the superclass first, then forwards the same event
  		// to Kiwi.
  		super.onDestroy();
  		Kiwi.onDestroy(this);
  	}

  	@Override
  	public void onPause() {
  		super.onPause();
  		Kiwi.onPause(this);
  	}
 
  	@Override
  	public void onResume() {
  		super.onResume();
  		Kiwi.onResume(this);
  	}
  	
  	@Override
  	public void onStart() {
  		super.onStart();
  		Kiwi.onStart(this);
  	}
  	
  	@Override
  	public void onStop() {
  		super.onStop();
  		Kiwi.onStop(this);
  	}
  	  	

}
