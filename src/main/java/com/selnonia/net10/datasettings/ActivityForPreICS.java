/*
 * Shows an update prompt with two buttons: "no thanks" just closes the screen, while "update"
 * opens UpdateActivity and then closes this one. Every lifecycle callback, activity result and
 * dialog request is also forwarded to Kiwi. In onCreate the screen setup runs before
 * Kiwi.onCreate, and the other lifecycle hooks call the superclass before Kiwi.
 */
package com.selnonia.net10.datasettings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.android.Kiwi;

public class ActivityForPreICS extends Activity implements View.OnClickListener{
	
	TextView mUpdatetext;
	private Button mNoButton = null;
    private Button mUpdateButton = null;

    /**
     * Does the real onCreate work, so it must call super.onCreate itself; the ids must exist in
     * R.layout.update or the setters below throw.
     */
    private void onCreateActivityForPreICS(Bundle savedInstanceState){
    	
    	super.onCreate(savedInstanceState);
		setContentView(R.layout.update);
		
		mUpdatetext = (TextView) findViewById(R.id.update_text);
		mNoButton = (Button) findViewById(R.id.no_button);
		String mNoThanksText = String.format(getString(R.string.no_thanks));
		CharSequence styledText = Html.fromHtml(mNoThanksText);
		mNoButton.setTextSize(18.0F);
		mNoButton.setText(styledText);
		
		mUpdateButton = (Button) findViewById(R.id.update_button);
		String mUpdateText = String.format(getString(R.string.update_text));
		styledText = Html.fromHtml(mUpdateText);
		mUpdateButton.setTextSize(18.0F);
		mUpdatetext.setText(styledText);
		
		mNoButton.setOnClickListener(this);
		mUpdateButton.setOnClickListener(this);
	
    }
    
	@Override
	public void onClick(View v) {
		// Buttons are matched by identity against the fields set during creation; clicks from any
		// other view do nothing.
		if (v == mNoButton)
		{
			finish();
		}
		else if(v == mUpdateButton)
		{
			
			Intent intent = new Intent(this,UpdateActivity.class);
			startActivity(intent);
			// Finishing here means Back from UpdateActivity does not return to this prompt.
			finish();
		}
	}
	
	@Override
	public void onActivityResult( int requestCode, int responseCode, Intent intent ){
		// Kiwi handles each result first; only results it does not claim reach the default
		// handling.
		if( !Kiwi.onActivityResult( this, requestCode, responseCode, intent ) ){
			super.onActivityResult( requestCode, responseCode, intent );
		}
	}
	@Override public void onCreate(Bundle savedInstanceState) { onCreateActivityForPreICS(savedInstanceState); Kiwi.onCreate ( ActivityForPreICS.this, true ); }
	@Override public Dialog onCreateDialog( int id ) { Dialog dialog = Kiwi.onCreateDialog ( ActivityForPreICS.this, id ); return ( dialog != null ) ? dialog : super.onCreateDialog( id ); }
	@Override public Dialog onCreateDialog( int id, Bundle args ){ Dialog dialog = Kiwi.onCreateDialog ( ActivityForPreICS.this, id ); return ( dialog != null ) ? dialog : super.onCreateDialog( id, args ); }
	@Override public void onDestroy() { super.onDestroy(); Kiwi.onDestroy ( ActivityForPreICS.this ); }
	@Override public void onPause() { super.onPause(); Kiwi.onPause ( ActivityForPreICS.this ); }
	@Override public void onResume() { super.onResume(); Kiwi.onResume ( ActivityForPreICS.this ); }
	@Override public void onStart() { super.onStart(); Kiwi.onStart ( ActivityForPreICS.this ); }
	@Override public void onStop() { super.onStop(); Kiwi.onStop ( ActivityForPreICS.this ); }

}
