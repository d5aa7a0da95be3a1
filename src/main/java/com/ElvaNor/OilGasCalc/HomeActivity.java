/*
 * Shows a calculator page bundled in the app's assets inside a WebView and adds native buttons for
 * reloading it, sharing the app, going back and opening the store. onCreate sets the layout and
 * then calls LoadHomePage, which configures the WebView (JavaScript, zoom, cookie sync), attaches
 * a MyWebViewClient to decide what each tapped link does, and loads the asset index page. The back
 * key walks the WebView's history before it closes the activity.
 */
package com.ElvaNor.OilGasCalc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class HomeActivity extends Activity {

	private ProgressDialog progressDialog;
	AlertDialog alertDialog;
	ProgressDialog progressBar;

	SharedPreferences appSharedPrefs;
	SharedPreferences.Editor prefsEditor;

	String url = "";

	class MyJavaScriptInterface {
		@SuppressWarnings("unused")
		public void processHTML(String html) {

			File info = new File("file:///android_asset/pass.html");

			try {
				FileWriter writer = new FileWriter(info, true);
				writer.write(html);
				writer.flush();
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	WebView mWebView;
	MyWebViewClient objMyWebviewClient;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		LoadHomePage();
	}

	public void LoadHomePage() {
		try {

			// The cookie manager instance must exist before getInstance is called below and in
			// MyWebViewClient.onPageFinished, which would otherwise throw IllegalStateException.
			CookieSyncManager.createInstance(getBaseContext());
			mWebView = findViewById(R.id.wvMessage);

			mWebView.getSettings().setJavaScriptEnabled(true);

			try {
				// With no extras, getExtras returns null and the NullPointerException is
				// swallowed, so url stays "".
				url = this.getIntent().getExtras().getString("URL");
			} catch (Exception e) {
			}
			mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			alertDialog = new AlertDialog.Builder(this).create();

			// The client needs this Activity to show dialogs and start intents; it replaces the
			// progress dialog it is given in onPageStarted.
			objMyWebviewClient = new MyWebViewClient(this, progressBar);

			CookieSyncManager.getInstance().startSync();
			CookieSyncManager.getInstance().sync();

			mWebView.setWebViewClient(objMyWebviewClient);
			mWebView.setInitialScale(100);

			mWebView.getSettings().setBuiltInZoomControls(true);
 
			mWebView.loadUrl("file:///android_asset/www/index.html");

		} catch (Exception exc) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (returns true) in both cases: it steps back one page while history
		// exists, and finishes only on the first page; any other key goes to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					finish();
				}
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	public void btnHomeClick(View v) {
		// Repeats the whole setup, including a new client, and reloads the index page.
		LoadHomePage();
	}

	public void btnShareClick(View v) {
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.app_name));

			// Builds the shared text from the app name plus a store listing link built from this
			// package name; any failure, such as no matching share target, is swallowed.
			String sAux = "\nCheck out "
					+ getResources().getString(R.string.app_name) + "\n\n";
			sAux = sAux + "http://play.google.com/store/apps/details?id="
					+ getPackageName() + " \n\n";
			i.putExtra(Intent.EXTRA_TEXT, sAux);

			startActivity(Intent.createChooser(i, "Share with"));
		} catch (Exception e) {
		}

	}

	public void btnBackClick(View v) {
		finish();
	}

	public void btnFooterClick(View V) {
		Uri uri = Uri.parse("market://search?q=pub:Acme+Apps");
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			// Opens the store app's publisher search; ActivityNotFoundException means no app
			// handles that scheme, so the web search page is opened instead.
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {

			// No market app installed: fall back to the web store
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/search?q=pub:Acme+Apps")));

		}
	}

	private class SilentRegisterTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... arg0) {

			return "";

		}

	}

	private String result;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returns true without inflating any items.
		return true;
	}

	public void btnLoadLocal_Click(View v) throws IOException {

	}

	public String getDeviceName() {
		String DeviceName = "";
		try {
			String manufacturer = Build.MANUFACTURER;
			String model = Build.MODEL;
			// Avoids repeating the maker: manufacturer "Maker" with model "Maker X1" gives "MAKER
			// X1", while "maker" with model "x1" gives "MAKER x1", since only the manufacturer is
			// upper-cased there.
			if (model.startsWith(manufacturer)) {
				DeviceName = model.toUpperCase();
			} else {
				DeviceName = manufacturer.toUpperCase() + " " + model;
			}
		} catch (Exception e) {
		}

		return DeviceName;
	}
}
