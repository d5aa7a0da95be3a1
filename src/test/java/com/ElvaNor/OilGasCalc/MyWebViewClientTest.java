/*
 * Robolectric tests that call the WebViewClient installed by HomeActivity directly. They check
 * what each URL kind leads to (a load, a dialog, a store intent or a share chooser), the progress
 * dialog across page start and finish, and the error toast. The last test checks that the bundled
 * asset pages exist and contain the links the other tests use.
 */
package com.ElvaNor.OilGasCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewClientTest {

	/**
	 * Listing that every store link is expected to open, whatever app id it names. index.html is
	 * also expected to link to it.
	 */
	static final String PRO = "http://play.google.com/store/apps/details?id=com.ElvaNor.OilGasCalcPro";

	HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
	WebView webView = activity.findViewById(R.id.wvMessage);
	/**
	 * The client the activity set on its WebView during setup, taken from the shadow.
	 */
	WebViewClient client = shadowOf(webView).getWebViewClient();

	@Test
	public void plainLinkLoads() {
		// True means the client handled the URL itself, here by loading it into the same WebView.
		assertTrue(client.shouldOverrideUrlLoading(webView, "file:///android_asset/www/hydrostatic.html"));
		assertEquals("file:///android_asset/www/hydrostatic.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void proOnlyLinkShowsDialogAndLoadsNothing() {
		// The PDF link is expected to show an alert and load nothing, so the last loaded URL is
		// still the start page from setup.
		client.shouldOverrideUrlLoading(webView, "file:///android_asset/www/formulas.pdf");
		assertEquals("Oil & Gas Calc", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void storeLinkOpensProListing() {
		// A details link for a different id is expected to open the listing in PRO instead.
		client.shouldOverrideUrlLoading(webView, "http://play.google.com/store/apps/details?id=other");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(PRO, view.getDataString());
	}

	@Test
	public void mailtoSharesSubjectAndBody() {
		// The URL is percent-encoded, with %20 a space, %3A a colon and %0A a newline, so the body
		// decodes to "P: 5200 psi\nok".
		client.shouldOverrideUrlLoading(webView, "mailto:?subject=Hydrostatic%20Pressure&body=P%3A%205200%20psi%0Aok");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("Share OilField Results with", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Hydrostatic Pressure", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("P: 5200 psi\nok", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void progressDialogComesAndGoes() {
		// Finishing before any start checks that finish copes with no progress dialog showing.
		client.onPageFinished(webView, "file:///android_asset/www/index.html");
		client.onPageStarted(webView, "file:///android_asset/www/index.html", null);
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Loading..", shadowOf(progress).getTitle());
		assertTrue(progress.isShowing());
		// A second start is expected to hide the first dialog, so the newest one is fetched again
		// before the finish dismisses it.
		client.onPageStarted(webView, "file:///android_asset/www/index.html", null);
		assertFalse(progress.isShowing());
		progress = ShadowAlertDialog.getLatestAlertDialog();
		client.onPageFinished(webView, "file:///android_asset/www/index.html");
		assertFalse(progress.isShowing());
	}

	@Test
	public void receivedErrorShowsToast() {
		client.onReceivedError(webView, WebViewClient.ERROR_FILE_NOT_FOUND, "not found", "file:///android_asset/www/x.html");
		// The expected toast text begins with a space, so the match is exact.
		assertEquals(" on recd error : not found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pagesShipWithTheirLinks() throws IOException {
		// open throws IOException when the asset is missing, which fails the test.
		activity.getAssets().open("www/hydrostatic.html").close();
		// With \A as the delimiter, the whole stream comes back as one token.
		String index = new Scanner(activity.getAssets().open("www/index.html")).useDelimiter("\\A").next();
		assertTrue(index.contains("href=\"hydrostatic.html\""));
		assertTrue(index.contains("href=\"formulas.pdf\""));
		assertTrue(index.contains("href=\"" + PRO + "\""));
	}
}
