/*
 * Reads APN settings lists from an UpdateActivity into static fields, then either writes them into
 * the telephony carriers table or walks the user through manual entry, depending on the SIM brand
 * and Android version. On a NET10 SIM below Ice Cream Sandwich, updateTable deletes and inserts
 * carrier rows through SettingsDbAdapter and shows a completion screen. From Ice Cream Sandwich
 * onward, onClick steps through instruction screens driven by mInstructionNumber. Its final button
 * builds Values, deletes settings.xml, opens the system APN settings, posts a notification and
 * finishes. The static lists, count and Values are shared state that getArrayLists must fill
 * before anything reads them, and every lifecycle callback is also forwarded to Kiwi.
 */
package com.selnonia.net10.datasettings;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.android.Kiwi;
import com.google.analytics.tracking.android.MapBuilder;
import com.selnonia.generic.sqladapter.SettingsDbAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class ConfigActivity extends Activity implements View.OnClickListener
{
	/**
	 * Log tag, used when updateTable catches a SecurityException.
	 */
	private static final String TAG = "ConfigActivity";
	
	public static ArrayList<String> NameArr = new ArrayList<String>();
	public static ArrayList<String> ValueArr = new ArrayList<String>();
	
	/**
	 * The seven lists below are replaced wholesale by getArrayLists, and getValues reads the same
	 * row index from each, so they act as parallel columns of one APN record.
	 */
	public static ArrayList<String> nameArr = new ArrayList<String>();
	public static ArrayList<String> ApnArr = new ArrayList<String>();
	public static ArrayList<String> mmscArr = new ArrayList<String>();
	public static ArrayList<String> mmsportArr = new ArrayList<String>();
	public static ArrayList<String> mmsproxyArr = new ArrayList<String>();
	public static ArrayList<String> portArr = new ArrayList<String>();
	public static ArrayList<String> proxyArr = new ArrayList<String>();
	
	/**
	 * Number of APN entries, taken from UpdateActivity and passed to
	 * SettingsDbAdapter.setArrayLists and InsertAPN.
	 */
	public static int count;
	
	AlertDialog mErrorAlert = null;
	private Notification mNotification = null;
	private  Button mXButton = null;
	private Button mAssistUpdateButton = null;
	private Button mAssistInstrButton = null;
	private Button mReadAgainButton = null;
	/**
	 * Wizard position read by onClick: presses at 0, 1 and 2 advance it, 3 stays on the final
	 * screen, and "read again" resets it to 2.
	 */
	private int mInstructionNumber = 0;
	/**
	 * Step count, recomputed on Ice Cream Sandwich and later as 6, 8 or 10 from the proxy lists.
	 * It is formatted as a number into instruction strings, the retry texts and the notification
	 * title.
	 */
	public static int TotalSteps = 8;
	/**
	 * Stays -1 unless updateTable returns a value from InsertAPN; -1 leads to the retry screen.
	 */
	int result = -1;
	/**
	 * Spelled-out form of TotalSteps, formatted only into instructions_3 and five, while the other
	 * strings get the integer.
	 */
	private String totalSteps = "";
	/**
	 * Filled by getValues right before showNotification, which reads its "name" entry, so it must
	 * be set first.
	 */
	public static ContentValues Values = new ContentValues();
	StartActivity start;
	TelephonyManager tm;
	
	/**
	 * Content URI of the system APN (carriers) table, used for the current-row query and the
	 * full-table cursor.
	 */
	public static final Uri APN_TABLE_URI = Uri.parse("content://telephony/carriers");
	public static String Base_URL = "https://www.config-portal.example/";
	public static InputStream stream = null;
	UpdateActivity update;
	/**
	 * Row of the parallel lists that getValues reads; as an int field it starts at 0.
	 */
	int index;
	public static String brandName = "";
	/**
	 * Status string from UpdateActivity.getResult; wizard step 2 only continues when it equals
	 * "Success", ignoring case.
	 */
	public static String queryResult = "";
	
	/**
	 * Called from onCreate, so super.onCreate runs here. It loads the lists, falls back to the
	 * retry screen when name, APN or MMSC data is missing, and otherwise branches on brand and SDK
	 * level.
	 */
	private void onCreateConfigActivity(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        int version = Build.VERSION.SDK_INT;
        
        // tm is needed later by updateTable and getValues to read the SIM state and operator.
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        update = new UpdateActivity();
        start = new StartActivity();
        // Must run before brandName is taken, because it replaces the static lists.
        getArrayLists();
        if (nameArr.size() > 0)
        {
        	brandName = nameArr.get(0);
        }
        
        // Proxy and port lists may legitimately be empty; only the name, APN and MMSC lists are
        // required.
        if (nameArr.isEmpty() || ApnArr.isEmpty() || mmscArr.isEmpty())
        {
        	tryagain();
			
        }
        else 
        { 
        	// Exact, case-sensitive match on the first name entry; any other brand gets the
        	// analytics event and an alert.
        	if (brandName.equals("NET10"))
        	{
        		// Below Ice Cream Sandwich the table is written directly; later versions get the
        		// assisted, manual instructions instead.
        		if (version < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        		{
        			
        			// SettingsDbAdapter needs the lists and count before updateTable calls
        			// InsertAPN(count, this).
        			SettingsDbAdapter.setArrayLists(nameArr, ApnArr, mmscArr, mmsproxyArr, mmsportArr, proxyArr, portArr, count, ConfigActivity.this);            
    	            // The three checked exceptions are only printed; result then stays -1 and the
    	            // retry screen is shown.
    	            try {
    					result = updateTable();
    				} catch (IOException e1) {
    					e1.printStackTrace();
    				} catch (SAXException e)
    				{
    					e.printStackTrace();
    				} catch (ParserConfigurationException e)
    				{
    					e.printStackTrace();
    				}
    	            // A -1 also follows updateTable's own alert or SecurityException dialog, so
    	            // the retry screen is then set behind that dialog.
    	            if (result != -1)
    	            {
    	            	DeleteFile();
    	    			completeUpdate();
    	            }
    	            else
    	            {
    	            	tryagain();
    	            }
        		}
        		
        		else
        		{
        			// Each non-empty proxy list adds two steps. For example, an MMS proxy with no
        			// plain proxy gives 8/"EIGHT", and both give 10/"TEN".
        			if (mmsproxyArr.size() == 0 && proxyArr.size() == 0)
        			{
        				TotalSteps = 6;
        				totalSteps = "SIX";
        			}
        			else if (mmsproxyArr.size() > 0 && proxyArr.size() == 0)
        			{
        				TotalSteps = 8;
        				totalSteps = "EIGHT";
        			}
        			else if (proxyArr.size() > 0 && mmsproxyArr.size() == 0)
        			{
        				TotalSteps = 8;
        				totalSteps = "EIGHT";
        			}
        			else if (mmsproxyArr.size() > 0 && proxyArr.size() > 0)
        			{
        				TotalSteps = 10;
        				totalSteps = "TEN";
        			}
         			// First instruction screen; its button reaches onClick with mInstructionNumber
         			// 0.
         			setContentView(R.layout.assist_instructions);
         			
         			String assistUpdate = getString(R.string.instructions_1);
         			CharSequence styledText = Html.fromHtml(assistUpdate);
         			TextView assistText = (TextView)findViewById(R.id.apn_app_text_cta2);
         			assistText.setText(styledText);
         			mAssistUpdateButton = (Button)findViewById(R.id.assist_update_btn);
         			mAssistUpdateButton.setOnClickListener(this);
            			
            		}

        		}
        		
        	else
        	{
        	
        		// Records an analytics event labelled with the detected brand, then the alert's OK
        		// button finishes the activity.
        		start.getTracker().send(MapBuilder
                        .createEvent("APN Settings Update",     // Event category (required)
                                     "Non NET10 SIM ",  // Event action (required)
                                     brandName,   // Event label
                                     null)            // Event value
                        .build());
        		showAlert(getString(R.string.insert_net10_dialog)); 
        	} 
        }
 	}
		
	/**
	 * Context.deleteFile removes settings.xml from the app's private files. The outcome is only
	 * logged, so a file that does not exist just logs the failure.
	 */
	private void DeleteFile()
	{
		boolean deleted = deleteFile("settings.xml");
		if (deleted)
		{
			Log.v("settings.xml", "deleted");
		}
		else
		{
			Log.v("settings.xml", "failed to delete the file");
		}	
	}

	/**
	 * Assigns the references returned by the UpdateActivity getters to the static fields;
	 * queryResult is refreshed here too.
	 */
	private void getArrayLists()
	{
		nameArr = update.getnameArr();
		ApnArr = update.getApnArr();
		mmscArr = update.getMMSCArr();
		mmsproxyArr = update.getMmscProxyArr();
		mmsportArr= update.getMmsPortArr();
		proxyArr = update.getProxyArr();
		portArr = update.getPortArr();
		count = update.getCount();
		queryResult = update.getResult();
	}

	/**
	 * Buttons are matched by identity. Because every setContentView replaces the views, each
	 * screen re-finds its button and re-attaches this listener, or the new button would not
	 * respond.
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v) {
		
		if (v == mAssistUpdateButton) {
			
			
			TextView tv;
			switch (mInstructionNumber) {
				// Same layout as onCreate; only the text is swapped to instructions_3 with the
				// spelled-out step count.
				case 0:
					
						
						tv = (TextView)findViewById(R.id.apn_app_text_cta2);		
						CharSequence styledText;
						String instrUpdate3 = getString(R.string.instructions_3);
						styledText = Html.fromHtml(String.format(instrUpdate3,totalSteps));
		                tv.setText(styledText);
						mInstructionNumber++;
					
	               break;
				case 1:
					
						// Screen with steps one to three.
						setContentView(R.layout.screen5);
						String one_text = String.format(getString(R.string.one),TotalSteps );
		                CharSequence styledText_one = Html.fromHtml(one_text);
		                TextView one = (TextView)findViewById(R.id.text_one);
		                one.setTextSize(18);
		                one.setText(styledText_one);
		                String two_text = String.format(getString(R.string.two),TotalSteps );
		                CharSequence styledText_two = Html.fromHtml(two_text);
		                TextView two = (TextView)findViewById(R.id.text_two);
		                two.setTextSize(18);
		                two.setText(styledText_two);
		                String three_text = String.format(getString(R.string.three),TotalSteps );
		                CharSequence styledText_three = Html.fromHtml(three_text);
		                TextView three = (TextView)findViewById(R.id.text_three);
		                three.setTextSize(18);
		                three.setText(styledText_three);
		                mAssistUpdateButton = (Button)findViewById(R.id.assist_update_btn);
		                mAssistUpdateButton.setOnClickListener(this);
						mInstructionNumber++;
		                
					
					break;
				case 2:
					
					
						// Screen with steps four to eight; step five gets the word form of the
						// count, the others the number.
						setContentView(R.layout.screen6);
						
						String four_text = String.format(getString(R.string.four),TotalSteps );
		                styledText = Html.fromHtml(four_text);
		                TextView four = (TextView)findViewById(R.id.text_four);
		                four.setTextSize(18);
		                four.setText(styledText);
						
						String instrUpdate1 = getString(R.string.five);
						styledText = Html.fromHtml(String.format(instrUpdate1,totalSteps));
		                TextView five = (TextView)findViewById(R.id.text_five);
		                five.setTextSize(18);
		                five.setText(styledText);
		                
		                String six_text = String.format(getString(R.string.six),TotalSteps );
		                styledText = Html.fromHtml(six_text);
		                TextView six = (TextView)findViewById(R.id.text_six);
		                six.setTextSize(18);
		                six.setText(styledText);
		        		
		                String seven_text = String.format(getString(R.string.seven),TotalSteps );
		                styledText = Html.fromHtml(seven_text);
		                TextView seven = (TextView)findViewById(R.id.text_seven);
		                seven.setTextSize(18);
		                seven.setText(styledText);
		                
		                String eight_text = String.format(getString(R.string.eight),TotalSteps );
		                styledText = Html.fromHtml(eight_text);
		                TextView eight = (TextView)findViewById(R.id.text_eight);
		                eight.setTextSize(18);
		                eight.setText(styledText);
		                
		                mAssistUpdateButton = (Button)findViewById(R.id.assist_update_btn);
		                 
		                // Without a "Success" result the button gets no listener and the retry
		                // screen replaces this one, though the counter still advances.
		                if (queryResult.equalsIgnoreCase("Success"))
		                {
		                	mAssistUpdateButton.setOnClickListener(this);
		                }
		                else {
		                	tryagain();
		                }
		                
						mInstructionNumber++;
					
					break;
				// Final screen. Its instruction button applies the settings, and "read again"
				// returns to screen5. The link text below opens a web page through ACTION_VIEW.
				case 3:
					setContentView(R.layout.assist_instructions_update);
					String last_instr_text = String.format(getString(R.string.instructions_5),TotalSteps);
					styledText = Html.fromHtml(last_instr_text);         			
					TextView last_text = (TextView)findViewById(R.id.apn_app_text_cta3);
					last_text.setText(styledText);
					
					String last_instr_text1 = String.format(getString(R.string.thatsit),TotalSteps);
					styledText = Html.fromHtml(last_instr_text1);         			
					TextView last_text1 = (TextView)findViewById(R.id.thatsIt);
					last_text1.setText(styledText);
					
					String last_instr_text2 = String.format(getString(R.string.instructions_5a),TotalSteps);
					styledText = Html.fromHtml(last_instr_text2);         			
					TextView last_text2 = (TextView)findViewById(R.id.apn_app_text_cta3a);
					last_text2.setText(styledText);
					last_text2.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v) 
						{
							
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.device-program.example/program.php")));
							
						}
						
					});
					
					String last_instr_text3 = getString(R.string.instructions_5b);
					styledText = Html.fromHtml(String.format(last_instr_text3,TotalSteps));       			
					TextView last_text3 = (TextView)findViewById(R.id.apn_app_text_cta3b);
					last_text3.setText(styledText);
		  					
					String readAgainText = String.format(getString(R.string.read_again_text));
					styledText = Html.fromHtml(readAgainText);
					
					mAssistInstrButton = (Button)findViewById(R.id.assist_instr_btn);
					mReadAgainButton = (Button)findViewById(R.id.read_again_btn);
					mReadAgainButton.setText(styledText);
					mAssistInstrButton.setOnClickListener(this);
					mReadAgainButton.setOnClickListener(this); 
					break;
					
			}
		}
		else if (v == mAssistInstrButton) { 
			// Values must be filled before showNotification reads "name". settings.xml is deleted,
			// the system APN settings screen opens and the notification is posted there. finish is
			// also called by showNotification itself.
			Values = getValues();
			DeleteFile();
			startActivity(new Intent(Settings.ACTION_APN_SETTINGS));
			try {
				showNotification();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}	
			finish();
		}
		else if (v == mReadAgainButton) { 
			// Shows screen5 as case 1 does, but sets the counter to 2 so the next press goes on to
			// screen6 instead of repeating screen5.
			mInstructionNumber = 2;
			setContentView(R.layout.screen5);
			String one_text = String.format(getString(R.string.one),TotalSteps );
            CharSequence styledText_one = Html.fromHtml(one_text);
            TextView one = (TextView)findViewById(R.id.text_one);
            one.setTextSize(18);
            one.setText(styledText_one);
            String two_text = String.format(getString(R.string.two),TotalSteps );
            CharSequence styledText_two = Html.fromHtml(two_text);
            TextView two = (TextView)findViewById(R.id.text_two);
            two.setTextSize(18);
            two.setText(styledText_two);
            String three_text = String.format(getString(R.string.three),TotalSteps );
            CharSequence styledText_three = Html.fromHtml(three_text);
            TextView three = (TextView)findViewById(R.id.text_three);
            three.setTextSize(18);
            three.setText(styledText_three);
            mAssistUpdateButton = (Button)findViewById(R.id.assist_update_btn);
            mAssistUpdateButton.setOnClickListener(this); 
			
		}
	}

	/**
	 * Builds a carriers-table row. Each list adds its column only when non-empty, so empty proxy
	 * or port lists leave those columns out, while a list shorter than index+1 throws. numeric and
	 * mnc are set only when the SIM operator equals one of the two resource strings; mcc and type
	 * are always set.
	 */
	public ContentValues getValues() 
	{		
		ContentValues values = new ContentValues();
		
		if (nameArr.size() > 0)
		{
			values.put("name", nameArr.get(index));
		}
		if (ApnArr.size() > 0)
		{
			values.put("apn", ApnArr.get(index));
		}
		if (mmscArr.size() > 0)
		{
			values.put("mmsc", mmscArr.get(index));
		}
		if (mmsproxyArr.size() > 0)
		{
			values.put("mmsproxy", mmsproxyArr.get(index));
		}
		if (mmsportArr.size() > 0)
		{
			values.put("mmsport", mmsportArr.get(index));
		}
		if (proxyArr.size() > 0)
		{
			values.put("proxy", proxyArr.get(index));
		}
		if (portArr.size() > 0)
		{
			values.put("port", portArr.get(index));
		}
		
		values.put("mcc", getString(R.string.mcc));
		if (tm.getSimOperator().equals(getString(R.string.numeric_tmo)))
		{
			values.put("numeric", getString(R.string.numeric_tmo));
			values.put("mnc", getString(R.string.mnc_tmo));
		}
		else if (tm.getSimOperator().equals(getString(R.string.numeric_att)))
		{
			values.put("numeric", getString(R.string.numeric_att));
			values.put("mnc", getString(R.string.mnc_att));
		}
		values.put("type", getString(R.string.type));
		
		return values;
		
	}

	/**
	 * The OK button finishes the activity; the dialog is kept in mErrorAlert.
	 */
	public void showAlert(String str)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str)
		       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) 
		           {
		        	   finish();
		           }
		       });
		mErrorAlert = builder.create();
		mErrorAlert.show(); 			
	}
	
	/**
	 * Used when writing the table raises a SecurityException. The positive button opens the system
	 * APN settings, builds Values and posts the first-step notification, which also finishes the
	 * activity.
	 */
	private void showErrorAlert(int layout, String title)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		builder.setTitle(title).
				setView(inflater.inflate(layout, null))
				.setPositiveButton(getString(R.string.assisted_button), new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int id) 
					{
						startActivity(new Intent(Settings.ACTION_APN_SETTINGS));
						Values = getValues();
                		try {
							showNotification();
						} catch (SAXException e) 
						{
							e.printStackTrace();
						} catch (ParserConfigurationException e)
						{
							e.printStackTrace();
						}
					}
				});
				mErrorAlert = builder.create();
				mErrorAlert.show();
	}
	
	/**
	 * Posts an auto-cancelling notification titled, for example, "1 of 6 (Update <label>:)" with
	 * the APN name as its text. Tapping it opens NotificationActivity with the name under the
	 * label key. The fixed id 1 replaces any earlier notification, and FLAG_UPDATE_CURRENT
	 * refreshes the pending intent's extras. Values must already hold "name".
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void showNotification() throws SAXException, ParserConfigurationException 
	{
		int mId = 1;
		String field = getString(R.string.config_name_label);
		String value = Values.get("name").toString();
		String title = "1 of "+ TotalSteps+ " " + "(Update "+ field + ":)";
		Notification.Builder mBuilder = 
		        new Notification.Builder(this)
		        .setSmallIcon(R.drawable.notifications_icon)
		        .setContentTitle(title)
		        .setContentText(value)
		        ;
		       
		Intent resultIntent = new Intent(this, NotificationActivity.class);
		resultIntent.putExtra(field, value); 

		PendingIntent resultPendingIntent =
		    PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(resultPendingIntent);
		NotificationManager mNotificationManager =
		    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		mNotification = mBuilder.getNotification();
		
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(mId, mNotification);
		finish();
	}
	
	/**
	 * Saves the notification's string form under "NOTIFICATIONB" when one was built.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (null != mNotification)
		{
			outState.putString("NOTIFICATIONB", mNotification.toString());
		}
	}
	
	@Override
	protected void onRestart() 
	{
		super.onRestart();
	}
	
	/**
	 * Marks the currently selected carrier rows with current=1 and passes that cursor to
	 * SettingsDbAdapter.copyRecordFields. It then deletes rows by numeric and inserts count APNs
	 * for either operator branch, or shows the brand alert otherwise. A SecurityException opens
	 * the assisted-settings dialog instead.
	 */
	private int updateTable() throws IOException, SAXException, ParserConfigurationException
	{ 
		int i = -1;
	    try
		{
			Cursor c = getContentResolver().query(APN_TABLE_URI, null, "current=?", new String[] {"1"}, null);
			SettingsDbAdapter.copyRecordFields(c);
			
			// An absent SIM or a matching operator goes on to replace the APN entries
			if ((tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) 
					|| tm.getSimOperator().equals(getString(R.string.numeric_tmo)))
			{
				SettingsDbAdapter.DeleteAPNs("numeric=?", new String[] {getString(R.string.numeric_att)}, this);                  	               			     			
				i = SettingsDbAdapter.InsertAPN(count, this);  
			}
			else if ((tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT) 
					|| tm.getSimOperator().equals(getString(R.string.numeric_att)))
			{
				SettingsDbAdapter.DeleteAPNs("numeric=?", new String[] {getString(R.string.numeric_att)}, this);                  	               			     			
				i = SettingsDbAdapter.InsertAPN(count, this);
			}
			else
			{
				showAlert(getString(R.string.insert_net10_dialog)); 
			}
	    } 
		catch (SecurityException e) 
        {
        	showErrorAlert(R.layout.assisted_settings, getString(R.string.assited_title)); 
        	Log.d(TAG, e.getMessage());
        }  
	    
	    // Still -1 unless one of the insert branches ran.
	    return i;			
	}

	/**
	 * Shows the completion screen; its X button finishes the activity.
	 */
	private void completeUpdate() 
	{
	

			setContentView(R.layout.completed);
			TextView mCompleted = (TextView)findViewById(R.id.done_text1);
		    String mDoneText = String.format(getString(R.string.done_text1));
		    CharSequence styledText = Html.fromHtml(mDoneText);
		    mCompleted.setText(styledText);
		    mXButton = (Button)findViewById(R.id.x_button);
		    mXButton.setOnClickListener(new View.OnClickListener() {
		    	public void onClick(View v) {
		    		finish();
		    	}
		    });
		
		
	}
	

/**
 * Retry screen, used for missing data, failed updates and a non-"Success" query result. It
 * replaces whatever view is current, and its link opens a web page in the browser.
 */
public void tryagain() 
{
	setContentView(R.layout.tryagain);
	
    CharSequence styledTryAgainText = Html.fromHtml(String.format(getString(R.string.tryagain_text1),TotalSteps));
    TextView tryAgain1 = (TextView)findViewById(R.id.tryagain_text1);
    tryAgain1.setText(styledTryAgainText);
    styledTryAgainText = Html.fromHtml(String.format(getString(R.string.tryagain_text2),TotalSteps));
    TextView tryAgain2 = (TextView)findViewById(R.id.tryagain_text2);
    tryAgain2.setText(styledTryAgainText);
    
    styledTryAgainText = Html.fromHtml(String.format(getString(R.string.tryagain_text3),TotalSteps));
    TextView tryAgain3 = (TextView)findViewById(R.id.tryagain_text3);
    tryAgain3.setText(styledTryAgainText);
    
    styledTryAgainText = Html.fromHtml(String.format(getString(R.string.goto_url)));
    TextView goToUrl = (TextView)findViewById(R.id.goToUrl);
    goToUrl.setText(styledTryAgainText);
    goToUrl.setTextSize(18);
    goToUrl.setOnClickListener(new View.OnClickListener() {
    	public void onClick(View v) {
    		startActivity(new Intent(Intent.ACTION_VIEW, Uri
			        .parse("http://www.device-program.example/program.php")));  
    	}
    });
}

/**
 * Returns every row of the carriers table; the caller owns the cursor and has to close it.
 */
public Cursor getConfigTableCursor()
{
	return getContentResolver().query(APN_TABLE_URI, null, null, null, null);
}
    
	/**
	 * The activity's own setup runs before Kiwi.onCreate.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		
		 onCreateConfigActivity(savedInstanceState);
	     Kiwi.onCreate(this, true);
			
	}

	/**
	 * Kiwi handles the result first, and the default handling runs only when it returns false.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
	    if(!Kiwi.onActivityResult(this, requestCode, resultCode, data))
	    {
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	}

	/**
	 * Kiwi gets the first chance to build the dialog, with a null result falling back to the
	 * framework.
	 */
	@Override
	public Dialog onCreateDialog(int dialogId)
	{
	    Dialog ret = Kiwi.onCreateDialog(this, dialogId);
	    if(ret != null) return ret;
	    return super.onCreateDialog(dialogId);
	}

	/**
	 * Same fallback as above; params go only to the framework version.
	 */
	@Override
	public Dialog onCreateDialog(int dialogId, Bundle params)
	{
	    Dialog ret = Kiwi.onCreateDialog(this, dialogId);
	    return ret != null ? ret : super.onCreateDialog(dialogId, params);
	}

	/**
	 * This and the following lifecycle callbacks call super first and then forward the event to
	 * Kiwi.
	 */
	@Override
	public void onDestroy()
	{
	    super.onDestroy();
	    Kiwi.onDestroy(this);
	}

	@Override
	public void onPause()
	{
	    super.onPause();
	    Kiwi.onPause(this);
	}

	@Override
	public void onResume()
	{
	    super.onResume();
	    Kiwi.onResume(this);
	}

	@Override
	public void onStart()
	{
	    super.onStart();
	    Kiwi.onStart(this);
	}

	@Override
	public void onStop()
	{
	    super.onStop();
	    Kiwi.onStop(this);
	}

}
