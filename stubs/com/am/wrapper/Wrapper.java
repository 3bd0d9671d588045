package com.am.wrapper;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Stand-in for the ad service's wrapper, which no registry serves: it takes the activities'
 * lifecycle callbacks and does nothing with them.
 */
public class Wrapper {
	private static final Wrapper instance = new Wrapper();

	public static Wrapper getInstance(Activity activity) {
		return instance;
	}

	public void onCreate(Activity activity, Bundle savedInstanceState) {
	}

	public void onStart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onBackPressed(Activity activity) {
	}

	public void onConfigurationChanged(Activity activity, Configuration newConfig) {
	}
}
