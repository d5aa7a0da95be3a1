/*
 * Robolectric tests that drive HomeActivity through its WebView, the back key, its on-screen
 * controls and its device-name helper. Each test checks the URL loaded, the intent started or
 * whether the activity is finishing. The field initialisers run once per test, because JUnit makes
 * a new instance for each test method, so no state carries over between tests.
 */
package com.ElvaNor.OilGasCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Asset page the activity is expected to load at start and again when Home is clicked.
	 */
	static final String HOME = "file:///android_asset/www/index.html";

	/**
	 * setup() creates, starts and resumes the activity, so its WebView already holds the start
	 * load before any test body runs.
	 */
	HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
	WebView webView = activity.findViewById(R.id.wvMessage);

	/**
	 * Searches the whole window and clicks the first view whose text matches. If nothing matches,
	 * get(0) throws and the test fails.
	 */
	void click(String word) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void startLoadsHomePage() {
		assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void backKeyGoesBackThenFinishes() {
		// Seeds two history entries so that the first back press has a page to return to. With
		// hydrostatic.html current, going back should land on HOME.
		shadowOf(webView).pushEntryToHistory(HOME);
		shadowOf(webView).pushEntryToHistory("file:///android_asset/www/hydrostatic.html");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(HOME, webView.getUrl());
		assertFalse(activity.isFinishing());

		// With only HOME left in history, the second press is expected to finish the activity
		// instead of going back.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void homeLoadsHomePageAgain() {
		// Loads another page first, so the final assertion shows that Home reloaded HOME rather
		// than reading the start load.
		webView.loadUrl("file:///android_asset/www/hydrostatic.html");
		click("Home");
		assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void shareOffersAppNameAndStoreLink() {
		click("Share");
		// getNextStartedActivity pops the oldest intent that was started, here the chooser that
		// wraps the send intent.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("Check out Oil & Gas Calc"));
		assertTrue(text.contains("http://play.google.com/store/apps/details?id=com.ElvaNor.OilGasCalc "));
	}

	@Test
	public void backButtonFinishes() {
		click("Back");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void footerOpensMarketSearchElseWebStore() {
		// Before checkActivities is turned on, Robolectric records any started intent, so the
		// market: URI is taken.
		click("Acme Apps");
		assertEquals("market://search?q=pub:Acme+Apps", shadowOf(activity).getNextStartedActivity().getDataString());

		// No app for market: URIs, only a browser for https: ones
		shadowOf(activity.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("browser", "browser.Main");
		IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
		https.addCategory(Intent.CATEGORY_DEFAULT);
		https.addDataScheme("https");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, https);
		click("Acme Apps");
		assertEquals("https://play.google.com/store/search?q=pub:Acme+Apps",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void deviceNameNamesMakerOnce() {
		// Two cases. If the model already starts with the maker, the maker is not repeated ("Acme
		// X1" gives "ACME X1"). Otherwise the upper-cased maker is prefixed ("Phone 2" gives "ACME
		// Phone 2").
		ShadowBuild.setManufacturer("Acme");
		ShadowBuild.setModel("Acme X1");
		assertEquals("ACME X1", activity.getDeviceName());
		ShadowBuild.setModel("Phone 2");
		assertEquals("ACME Phone 2", activity.getDeviceName());
	}
}
