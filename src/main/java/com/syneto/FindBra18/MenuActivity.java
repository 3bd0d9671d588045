/*
 * Shows the start menu: the Play button opens MainActivity, and each lifecycle callback is also
 * passed on to the Wrapper singleton.
 */
package com.syneto.FindBra18;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.allgrownup.FindMyBra18.R;
import com.am.wrapper.Wrapper;

public class MenuActivity extends Activity implements OnClickListener {
	private Button startGame;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		// Requested before setContentView, as Android requires; on versions before Jelly Bean the
		// window is also made fullscreen through flags.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN) getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_activity);
		startGame = findViewById(R.id.buttonPlay);
		startGame.setOnClickListener(this);
		Wrapper.getInstance(this).onCreate(this, savedInstanceState);
	}
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.buttonPlay:
			// The menu is not finished here, so pressing Back in the game returns to it;
			// MainActivity finishes itself when it opens the menu.
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		Wrapper.getInstance(this).onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Wrapper.getInstance(this).onResume(this);
	}

	@Override
	protected void onPause() {
		// Teardown callbacks forward to Wrapper before super, mirroring onStart and onResume,
		// which forward after it.
		Wrapper.getInstance(this).onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		Wrapper.getInstance(this).onStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Wrapper.getInstance(this).onDestroy(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Wrapper.getInstance(this).onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Wrapper.getInstance(this).onConfigurationChanged(this, newConfig);
	}
}
