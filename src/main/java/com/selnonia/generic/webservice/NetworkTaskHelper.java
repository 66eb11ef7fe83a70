/*
 * Posts device identifiers to a settings web service and saves the reply in the app-private file
 * settings.xml. getQueryResults first calls getImpVariablesForQuery, which reads the line number,
 * SIM serial and SIM operator into static fields. It then builds the form fields mdn1, mdn2, car,
 * id1 and id2 from those fields and sends them with an HttpClient that has both http and https
 * schemes. The response is copied line by line into the file. The method is synchronized because
 * static fields carry data between these steps.
 */
package com.selnonia.generic.webservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.selnonia.generic.tracfonedatasettingslibrary.R;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.SocketTimeoutException;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.xml.sax.SAXException;

public class NetworkTaskHelper {

	public static final String Base_URL = "https://apps.settings.example/REST/phoneSettings";

	private static final String LOG_TAG = "DataSettingsWSLibrary";

	/**
	 * Holds the content stream of the last successful response. A failed call leaves it unchanged,
	 * and getQueryResults returns it either way.
	 */
	public static InputStream mStream = null;
	public static String mID1;
	public static String mID2;
	public static String mCAR;
	public static BigInteger mMDN1;
	public static BigInteger mMDN2;
	
	public static Tracker tracker;
	/**
	 * Holds the number passed to the latest getQueryResults call; it is used when the device
	 * reports no line number.
	 */
	public static String tempMDN = "";
	

	/**
	 * Returns mStream after the copy loop has read it to the end, so the response body is found in
	 * settings.xml. The connect timeout is 5 s and the read timeout is 8 s. An exception in the
	 * request steps is sent as a tracker event and logged instead of being thrown.
	 */
	@SuppressLint("WorldReadableFiles")
	public static synchronized InputStream getQueryResults(Tracker tracker, String MDN,
			String urlQueryString, Context ctx) throws IOException,
			SAXException, SSLException, SocketTimeoutException, Exception {
		int timeoutConnection = 5000;
		int timeoutSocket = 8000;
		tempMDN = MDN;

		try {

			// get all necessary query parameter information
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			NameValuePair mdn1 = null;
			NameValuePair mdn2 = null;
			NameValuePair id1 = null;
			NameValuePair id2 = null;
			NameValuePair car = null;

			// This must run first because it fills the fields read below. A NumberFormatException
			// from a non-numeric number ends up in the catch at the end.
			getImpVariablesForQuery(ctx); //call another method to set the query parameters

			// If parameter information has data, set variables otherwise
			// leave empty
			if (mMDN1 != null && mMDN2 != null) {
				mdn1 = new BasicNameValuePair("mdn1", mMDN1.toString());
				mdn2 = new BasicNameValuePair("mdn2", mMDN2.toString());
			} else {
				mdn1 = new BasicNameValuePair("mdn1", "");
				mdn2 = new BasicNameValuePair("mdn2", "");
			}

			car = new BasicNameValuePair("car", mCAR);

			if (mID1 != null && mID2 != null) {

				System.out.println("mID1" + mID1);
				System.out.println("mID2" + mID2);
				id1 = new BasicNameValuePair("id1", mID1);
				id2 = new BasicNameValuePair("id2", mID2);
			} else {
				id1 = new BasicNameValuePair("id1", "");
				id2 = new BasicNameValuePair("id2", "");
			}

			// Add params that we already pulled together.
			nameValuePairs.add(mdn1);
			nameValuePairs.add(mdn2);
			nameValuePairs.add(car);
			nameValuePairs.add(id1);
			nameValuePairs.add(id2);

			UrlEncodedFormEntity urlEncodedFormEntity;

			// Form-encodes the five pairs in the order they were added, for example
			// mdn1=250&mdn2=1000460 followed by car, id1 and id2.
			urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs,
						HTTP.ISO_8859_1);

			// GET READY.
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);

			// Register for port 443 the platform's SSLSocketFactory
			// to the ConnectionManager
			SchemeRegistry registry = new SchemeRegistry();
			// With both schemes registered, urlQueryString can use http on port 80 or https on
			// port 443, and redirects are followed.
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);
			HttpClient httpClient = new DefaultHttpClient(ccm, params);
			// With the correct schema registry, and also add redirect
			// support via a full DefaultHttpClient

			params = httpClient.getParams();

			HttpClientParams.setRedirecting(params, true);

			HttpPost httpPost = new HttpPost(urlQueryString);

			httpPost.setHeader("Content-Type", "text/plain; charset=utf-8");

			Log.v("httpPost", httpPost.toString());

			httpPost.setEntity(urlEncodedFormEntity);

			// Execute HTTP Post Request
			HttpResponse httpResponse = httpClient.execute(httpPost);
			System.out.println("response...." + httpResponse.toString());
			Log.v("response...", httpResponse.toString());

			mStream = httpResponse.getEntity().getContent();

			// Copy the answer into settings.xml
			try {
				// MODE_PRIVATE replaces any earlier settings.xml. Each line is written back with a
				// newline and encoded in the platform default charset, because getBytes takes no
				// charset.
				FileOutputStream fOut = ctx.openFileOutput("settings.xml", Context.MODE_PRIVATE);
				DataInputStream in = new DataInputStream(mStream);
				BufferedReader br = new BufferedReader(new InputStreamReader(
						in));
				String strLine;
				while ((strLine = br.readLine()) != null) {
					// Print the content on the console
					System.out.println(strLine);

					// Write to file
					fOut.write((strLine + "\n").getBytes());

				}
				fOut.close();

			} catch (FileNotFoundException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}

			// A missing file throws FileNotFoundException here, and the outer catch reports it.
			ctx.openFileInput("settings.xml").close();

		}catch (Exception e) {
			// tracker here is the method parameter, which hides the static field of the same name.
			tracker.send(MapBuilder
					.createEvent("APN Settings Update","webservicecall", e.toString(), null)
					.build());
			Log.e(LOG_TAG, e.toString());
		}

		return mStream;
	}

	// gets the authorization that we need to place up into the header of the
	// http request
	@SuppressWarnings("unused")
	private static String getB64Auth(String login, String pass) {
		String source = login + ":" + pass;
		String ret = "Basic "
				+ Base64.encodeToString(source.getBytes(), Base64.URL_SAFE
						| Base64.NO_WRAP);
		return ret;
	}

	/**
	 * Gets the MDN from the device and splits it into MDN1 (remainder of the
	 * division by 1234) and MDN2 (quotient); also reads the SIM serial number
	 * and the carrier.
	 **/
	private static void getImpVariablesForQuery(Context ctx) {
		BigInteger divisor = BigInteger.valueOf(1234);
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);

		String MDN = tm.getLine1Number();
		System.out.println("MDN** " + MDN);
		// A null or empty line number falls back to tempMDN. In both cases only the last ten
		// characters are kept, so "+11234567890" becomes "1234567890".
		if(MDN == null || MDN.equals("")){
		Log.v("tempMDN*",tempMDN );	
		MDN = tempMDN;
		
		// keep only the last 10 digits
				if (MDN.length() > 10) {
					MDN = MDN.substring(Math.max(0, MDN.length() - 10));
				} 
				
		}else if (MDN.length() > 10) {
			MDN = MDN.substring(Math.max(0, MDN.length() - 10));
		} 
		Log.d("MDN", MDN);
		// An empty or non-digit string makes this throw NumberFormatException. For 1234567890 the
		// quotient is 1000460 and the remainder 250, so mMDN1 is 250 and mMDN2 is 1000460.
		BigInteger bInt = new BigInteger(MDN);
		BigInteger[] mdnId = bInt.divideAndRemainder(divisor);

		mMDN1 = mdnId[1];
		System.out.println("MDN%1234 = " + mMDN1);
		mMDN2 = mdnId[0];
		System.out.println("MDN/1234 = " + mMDN2);

		
		// Gets the serial number (ICCID) of the SIM
		String ICCID = tm.getSimSerialNumber();
		// Without a SIM serial both ids are sent empty. Otherwise id1 carries the whole serial and
		// id2 is "0".
		if(ICCID == null || ICCID.equals("")){
			mID1="";
			mID2="";
		}else {

		Log.d("ICCID", ICCID);
		System.out.println("ICCID " + ICCID);

		
			mID1 = ICCID;
			mID2 = "0";
		
		} //end of else
		// If the operator code matches neither resource string, mCAR is not assigned and keeps its
		// earlier value, which is null before the first match.
		if (tm.getSimOperator().equals(
				ctx.getString(R.string.numeric_tmo))) {
			mCAR = "TMO";
		} else if (tm.getSimOperator().equals(
				ctx.getString(R.string.numeric_att))) {
			mCAR = "ATT";
		}

	}

}
