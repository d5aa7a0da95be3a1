/*
 * run builds HomeActivity and prints its native controls. For each tap, it notes the current
 * counts of dialogs and toasts, dispatches the tap, and calls report. report lets the main looper
 * run, then prints only the dialogs added since those counts. It replays every load the WebView
 * shadow queued through load, which fires the client's start, error and finish callbacks and
 * updates history. Finally it drains started intents, prints new toasts and shows the current
 * page. The static queue in DeviceWebView is the one state shared between the shadow and this
 * runner.
 */
package com.ElvaNor.OilGasCalc;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start here, with Robolectric as its host in place of a device: builds HomeActivity,
 * prints its screen, acts as its WebView for each load the app asks for, then runs each
 * comma-separated item of -Dtaps: a link (an item with ':'), KEYCODE_BACK, or a control's word.
 * mvn -q test -Dtest=Launch -Dtaps="Home,KEYCODE_BACK"
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Launch.DeviceWebView.class)
public class Launch {

	static final String ASSET = "file:///android_asset/";

	/** Robolectric's WebView, which also queues each load the app asks for (null: a reload). */
	@Implements(WebView.class)
	public static class DeviceWebView extends ShadowWebView {
		/**
		 * FIFO queue that loadUrl and reload fill and that report drains. It is static, so report
		 * reaches it without the shadow instance.
		 */
		static final List<String> loads = new ArrayList<String>();

		@Implementation
		protected void loadUrl(String url) {
			// super runs first, so getLastLoadedUrl still reports the URL as in plain Robolectric.
			super.loadUrl(url);
			loads.add(url);
		}

		@Implementation
		protected void reload() {
			super.reload();
			// null marks a reload. load maps it to the current URL and does not push a new history
			// entry.
			loads.add(null);
		}
	}

	HomeActivity activity;
	WebView webView;

	@Test
	public void run() {
		activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		webView = activity.findViewById(R.id.wvMessage);
		System.out.println("Screen of " + activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
		// Lists only native TextViews (Buttons included), because controls does not descend into
		// the WebView.
		for (TextView control : controls(activity.findViewById(android.R.id.content), new ArrayList<TextView>())) {
			System.out.println("  [" + control.getText() + "]");
		}
		System.out.println("  WebView told to load " + shadowOf(webView).getLastLoadedUrl());
		String taps = System.getProperty("taps", "");
		report(0, 0);
		// An empty property gives no taps. Without this check, split would yield one empty item,
		// which would be treated as a control word.
		for (String tap : taps.isEmpty() ? new String[0] : taps.split(",")) {
			System.out.println("> " + tap);
			// Counts are taken before the tap, so report prints only what this tap added.
			int dialogs = ShadowDialog.getShownDialogs().size();
			int toasts = shadowOf(activity.getApplication()).getShownToasts().size();
			if (tap.contains(":")) {
				// Any item containing ':' is handed to the client as if the page linked to it. Any
				// load the client asks for is queued and replayed by report.
				shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, tap);
			} else if (tap.equals("KEYCODE_BACK")) {
				activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} else {
				// Every control with exactly matching text is clicked, so duplicates are all
				// clicked. An unmatched word does nothing.
				for (TextView control : controls(activity.findViewById(android.R.id.content), new ArrayList<TextView>())) {
					if (control.getText().toString().equals(tap)) {
						control.performClick();
					}
				}
			}
			report(dialogs, toasts);
		}
	}

	/** Prints what the app did since the counts given, after loading what it asked for. */
	void report(int dialogs, int toasts) {
		// Runs work posted to the main looper first, so dialogs, loads and toasts it produces are
		// seen below.
		ShadowLooper.idleMainLooper();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (Dialog dialog : shown.subList(dialogs, shown.size())) {
			if (dialog instanceof AlertDialog) {
				// Expects the alert's custom view to be a TextView holding the message.
				System.out.println("  dialog: " + shadowOf((AlertDialog) dialog).getTitle() + " | "
						+ ((TextView) shadowOf((AlertDialog) dialog).getView()).getText());
			}
		}
		// The loop rechecks emptiness, so loads queued by callbacks during load (for example from
		// an error handler) are also replayed in order.
		while (!DeviceWebView.loads.isEmpty()) {
			load(DeviceWebView.loads.remove(0));
		}
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
			System.out.println("  started " + describe(intent, "  "));
		}
		List<Toast> shownToasts = shadowOf(activity.getApplication()).getShownToasts();
		for (Toast toast : shownToasts.subList(toasts, shownToasts.size())) {
			// The toast text is read from the shadow's private "text" field by reflection.
			System.out.println("  toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
		}
		System.out.println("  page: " + webView.getUrl() + (activity.isFinishing() ? "; activity finished" : ""));
	}

	/** Loads a page as a device's WebView would, through the client's callbacks. */
	void load(String url) {
		boolean reload = url == null;
		url = reload ? webView.getUrl() : url;
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageStarted(webView, url, null);
		// Taken right after onPageStarted, so it is whatever dialog that callback showed, if any.
		// The instanceof test below also covers null.
		Dialog progress = ShadowDialog.getLatestDialog();
		System.out.println("  loading " + url + (progress instanceof ProgressDialog && progress.isShowing()
				? ": \"" + shadowOf((AlertDialog) progress).getTitle() + "\" dialog shown" : ""));
		if (url.startsWith(ASSET)) {
			try {
				// Opening and closing only checks that the asset exists. A missing asset is
				// reported to the client as ERROR_FILE_NOT_FOUND. URLs outside ASSET are never
				// checked.
				activity.getAssets().open(url.substring(ASSET.length())).close();
			} catch (IOException e) {
				client.onReceivedError(webView, WebViewClient.ERROR_FILE_NOT_FOUND, "net::ERR_FILE_NOT_FOUND", url);
			}
		}
		if (!reload) {
			// History is pushed before onPageFinished, so webView.getUrl() already returns the new
			// page during that callback and in report.
			shadowOf(webView).pushEntryToHistory(url);
		}
		client.onPageFinished(webView, url);
		System.out.println("  loaded " + url + (progress.isShowing() ? "; dialog still shown" : "; dialog dismissed"));
	}

	/**
	 * One line with action, data and type, then one indented line per extra. An Intent extra, such
	 * as a chooser's EXTRA_INTENT, is described recursively with a deeper indent.
	 */
	static String describe(Intent intent, String indent) {
		String text = intent.getAction() + " data=" + intent.getData() + " type=" + intent.getType();
		Bundle extras = intent.getExtras();
		for (String key : extras == null ? new ArrayList<String>() : extras.keySet()) {
			Object value = extras.get(key);
			text += "\n" + indent + "  " + key + "=" + (value instanceof Intent ? describe((Intent) value, indent + "  ") : value);
		}
		return text;
	}

	/**
	 * Depth-first walk that appends into found and returns the same list. The WebView is a
	 * ViewGroup but is skipped, so only native controls are collected.
	 */
	static List<TextView> controls(View view, List<TextView> found) {
		if (view instanceof TextView) {
			found.add((TextView) view);
		} else if (view instanceof ViewGroup && !(view instanceof WebView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				controls(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}
}
