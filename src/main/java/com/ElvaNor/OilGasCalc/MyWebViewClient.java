/*
 * Decides what happens when a page in the WebView tries to open a link, and shows a modal progress
 * dialog while each page loads. GIF, PDF and sendmail links get an upgrade dialog; store links
 * open the Professional listing; mailto links are handed to a share chooser; anything else is
 * loaded in the same WebView. shouldOverrideUrlLoading always returns true, so the WebView only
 * navigates through the explicit loadUrl call. It needs an Activity, because dialogs, resources
 * and intents all go through it.
 */
package com.ElvaNor.OilGasCalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

class MyWebViewClient extends WebViewClient {

	Activity mContext = null;
	ProgressDialog mprogressBar;

	public MyWebViewClient(Activity context, ProgressDialog progressBar) {
		mContext = context;
		mprogressBar = progressBar;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// The first match wins: a URL containing ".gif" or ".pdf" anywhere, or starting with
		// "sendmail", ends here with the dialog.
		if (url.contains(".gif") || url.contains(".pdf")
				|| url.startsWith("sendmail")) {
			// These links belong to the Professional edition: show an upgrade dialog
			TextView message = new TextView(mContext);
			final SpannableString s = new SpannableString(
					Html.fromHtml("<br/>This feature available in Oil & Gas Calculations Professional edition<br/>Download Now : <a href='http://play.google.com/store/apps/details?id=com.ElvaNor.OilGasCalcPro'>Oil & Gas Calculations Professional App</a><br/>Contact Us : <a href='mailto:support@acmeapps.example?subject=Enquiry+from+OilGasCalc+Mobile+App'>support@acmeapps.example</a><br/>Website : <a href='http://www.acmeapps.example'>http://www.acmeapps.example</a><br/>"));
			// fromHtml turns the anchors into link spans and Linkify adds links for any bare
			// addresses; LinkMovementMethod is what makes them tappable inside the TextView.
			Linkify.addLinks(s, Linkify.ALL);
			message.setText(s);
			message.setMovementMethod(LinkMovementMethod.getInstance());

			AlertDialog.Builder dlgAlert = new AlertDialog.Builder(mContext);
			dlgAlert.setTitle("Oil & Gas Calc");
			dlgAlert.setPositiveButton("OK", null);
			dlgAlert.setView(message);
			dlgAlert.setCancelable(true);
			dlgAlert.create().show();
		} else {
			if (url.contains(".pdf")) {
				// Wraps the address as the url parameter of the online document viewer, so the
				// document opens there.
				url = "https://docs.google.com/viewer?url=" + url;
			}
			if (url.contains(".pdf22")) {
				Toast.makeText(view.getContext(), "PDF1234 : " + url,
						Toast.LENGTH_SHORT).show();
				File targetFile = new File(url);
				Uri targetUri = Uri.fromFile(targetFile);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(targetUri, "application/pdf");
				view.getContext().startActivity(intent);
			} else {
				// Any URL mentioning the store host opens the fixed Professional listing, not the
				// link that was tapped.
				if (url.contains("play.google.com")) {
					view.getContext().startActivity(
							new Intent(Intent.ACTION_VIEW,
									Uri.parse("http://play.google.com/store/apps/details?id=com.ElvaNor.OilGasCalcPro")));
				} else {
					if (url.startsWith("sendmail")) {
						// Decodes spaces and line breaks before splitting:
						// "sendmail::R~~Hi%20there~~x<br>y" becomes "sendmail::R~~Hi there~~x\ny",
						// then tmp becomes ["R", "Hi there", "x\ny"]. A URL with fewer than three
						// "~~" parts throws ArrayIndexOutOfBoundsException.
						url = url.replace("%20", " ");
						url = url.replace("<br>", "\n");

						// Format: sendmail::recipient~~subject~~body
						String tmp[] = url.split("::");
						tmp = tmp[1].split("~~");
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_EMAIL, tmp[0]);
						i.putExtra(Intent.EXTRA_SUBJECT, tmp[1]);

						String sAux = "\nResults from "
								+ mContext.getResources().getString(
										R.string.app_name) + "\n\n";
						sAux = sAux
								+ "http://play.google.com/store/apps/details?id="
								+ mContext.getPackageName() + " \n";

						// The body is the app name and store link, then a blank line, then the
						// third part.
						i.putExtra(Intent.EXTRA_TEXT, sAux + "\n" + tmp[2]);
						mContext.startActivity(Intent.createChooser(i,
								"Share with"));
						// Reloads the current page, because returning true leaves the WebView
						// where it was.
						view.reload();
					} else {
						if (url.startsWith("mailto")) {
							// MailTo.parse splits out the query fields; only the subject and body
							// are put in the share intent, and the recipient is not used.
							MailTo mt = MailTo.parse(url);
							Toast.makeText(mContext.getBaseContext(),
									"subject : " + mt.getSubject(),
									Toast.LENGTH_LONG).show();
							Toast.makeText(mContext.getBaseContext(),
									"body : " + mt.getBody(), Toast.LENGTH_LONG)
									.show();
							Intent i = new Intent(Intent.ACTION_SEND);
							i.setType("text/plain");
							i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());

							String sAux = mt.getBody();
							i.putExtra(Intent.EXTRA_TEXT, sAux);
							mContext.startActivity(Intent.createChooser(i,
									"Share OilField Results with"));

							view.reload();
						} else {
							// Since true is returned, this call is the only way ordinary links
							// navigate.
							view.loadUrl(url);
						}
					}
				}
			}
		}

		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// onPageFinished dismisses only the dialog held here, so a start before the last page
		// finished first dismisses the dialog it replaces.
		if (mprogressBar != null && mprogressBar.isShowing()) {
			mprogressBar.dismiss();
		}
		// Shows a modal dialog on each page start; onPageFinished dismisses it.
		mprogressBar = ProgressDialog.show(view.getContext(), "Loading..",
				"Loading Page..Thanks for your patience");
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.i("", "Finished loading URL: " + url);
		// Writes the cookies from this page load to persistent storage.
		CookieSyncManager.getInstance().sync();
		if (mprogressBar != null) {
			if (mprogressBar.isShowing()) {
				mprogressBar.dismiss();
			}
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		Log.e("", "Error: " + description);
		// Shows the WebView's error description briefly; the failing page is not retried.
		Toast.makeText(view.getContext(), " on recd error : " + description,
				Toast.LENGTH_SHORT).show();
	}
}
