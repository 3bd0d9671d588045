/*
 * Runs a find-the-object game. On creation it restores progress from the activity's preferences,
 * or builds the full level list, and hands the current level to a DrawView. Clicks on the Next
 * button go to setNext, which moves on to the following level. When an object is found, DrawView
 * calls update through the Observer interface, which removes that level and shows the next. Both
 * paths persist the level index, the found counter and the remaining levels through saveInfo, and
 * both return to MenuActivity once no levels remain.
 */
package com.syneto.FindBra18;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import classes.DrawView;
import classes.Levels;
import classes.Observer;

import com.allgrownup.FindMyBra18.R;
import com.am.wrapper.Wrapper;
import com.google.gson.Gson;

public class MainActivity extends Activity implements OnClickListener,
		Observer {

	/**
	 * Bounds of the nested loops in allLevels; their product (5 × 10 = 50) must not exceed the
	 * length of coords, which holds 50 entries.
	 */
	private final int maxObj = 5;
	private final int maxBack = 10;

	private DrawView drawView;
	private Levels levels;
	private SharedPreferences sPref;
	/**
	 * Index into levels of the level on screen; it is reset to 0 when it passes the end of the
	 * list.
	 */
	private int numberOfLevel;
	/**
	 * Objects found so far; it is added back into the label total because found levels are removed
	 * from levels.
	 */
	private int countFindingObjects;

	/**
	 * Preference keys shared by saveInfo and loadInfo; renaming them makes previously saved
	 * progress unreachable.
	 */
	private final String SAVED_NUMBER_LEVEL = "saved_number";
	private final String SAVED_COUNT_FIND = "saved_find";
	private final String SAVED_LIST_OBJECTS = "saved_list";

	private TextView textLevel;
	private Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, as Android rejects window feature requests once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		textLevel = findViewById(R.id.level);
		nextButton = findViewById(R.id.buttonNext);
		drawView = findViewById(R.id.drawView);
		LinearLayout bannerPlace = findViewById(R.id.bannerPlaceholder);
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		int width = displayMetrics.widthPixels;
        // Sizes the banner slot to a 320:50 ratio of the screen width; with integer division a
        // 1080-pixel width gives 54000 / 320 = 168.
        int height = Math.round(displayMetrics.widthPixels*50/320);
        LayoutParams lp = new LayoutParams(width, height);
        bannerPlace.setLayoutParams(lp);
        
		nextButton.setOnClickListener(this);
		// Must come before the drawView calls below, which read levels and numberOfLevel.
		loadInfo();
		// сообщаем drawView что MainActivity является наблюдателем
		drawView.registerObserver(this);
		drawView.setAllForLevel(levels.get(numberOfLevel));
		// Label shows found over found plus remaining, so 3 found with 47 left reads 3/50.
		textLevel.setText(Integer.toString(countFindingObjects) + "/"
				+ Integer.toString(levels.size() + countFindingObjects));
		
		Wrapper.getInstance(this).onCreate(this, savedInstanceState);
	}

	// converting JSON to Levels(collection)
	public Levels complectLevels(String json) {
		// Any parse exception is caught, so callers receive null instead of an exception.
		Gson gson = new Gson();
		Levels levels = null;
		try {
			levels = gson.fromJson(json, Levels.class);
		} catch (Exception e) {
		}
		return levels;
	}


	// save all information in shared Preferences
	void saveInfo() {
		// Stores the index, the counter and the remaining levels serialized as JSON; commit writes
		// synchronously before returning.
		sPref = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor ed = sPref.edit();
		ed.putInt(SAVED_NUMBER_LEVEL, numberOfLevel);
		ed.putInt(SAVED_COUNT_FIND, countFindingObjects);
		Gson gson = new Gson();
		String jsonString = gson.toJson(levels);
		ed.putString(SAVED_LIST_OBJECTS, jsonString);
		ed.commit();
	}

	// load all information from shared Preferences
	void loadInfo() {
		String s = "";
		sPref = getPreferences(MODE_PRIVATE);
		try {
			numberOfLevel = sPref.getInt(SAVED_NUMBER_LEVEL, 0);
			countFindingObjects = sPref.getInt(SAVED_COUNT_FIND, 0);
			s = sPref.getString(SAVED_LIST_OBJECTS, "");
			levels = complectLevels(s);
		} catch (Exception e) {
			this.allLevels(); // making all the levels
			numberOfLevel = 0;
			countFindingObjects = 0;
		}
		// An empty saved list with no objects found marks a first run, so the full level set is
		// built.
		if (s.equals("") && countFindingObjects == 0) {
			allLevels(); // making all the levels again if string, that store
							// all information about levels is empty or new game
		}
	}

	// making all levels of the game
	public void allLevels() {
		// Builds the text of a JSON array with one entry per object and parses it through
		// complectLevels; each entry has one object, one coordinate pair, fixed alpha values and a
		// background number.
		String a = "[";
		int j = 0;

		// making Levels collection like JSON string, that should convert in
		// Levels collection
		for (int i = 0; i < maxObj; i++)
			for (j = 0; j < maxBack; j++) {
				// Index j * maxObj + i numbers objects 1 to 50 without repeats; for i = 2, j = 3
				// it gives object 18, coords[17] and background 4. Because i is the outer loop,
				// backgrounds run 1 to 10 within each block of ten entries.
				a += "{" + "\"objects\":[" + Integer.toString(j * maxObj + i + 1) + "]," + 
						"\"coords\":" + coords[j * maxObj + i] + ","
						+ "\"maxAlpha\":" + "100," + "\"minAlpha\":" + "100,"
						+ "\"objectCount\":" + "1," + "\"background\":"	+ Integer.toString(j + 1) + "}" + ",";
			}
		// Drops the trailing comma before closing the array.
		a = a.subSequence(0, a.length() - 1) + "]";

		levels = complectLevels(a);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonNext:
			setNext();
			break;
		default:
			break;
		}

	}

	// start new activity - menu - when all the levels completed
	public void startGameMenu() {
		Intent intent = new Intent(this, MenuActivity.class);
		startActivity(intent);
		finish();
	}

	// set a new level to game if it clicked Next-Button
	public void setNext() {
		numberOfLevel++;
		int n = levels.size();
		// Wrapping to 0 lets skipped levels come round again, since only found levels are ever
		// removed from the list.
		if (numberOfLevel > n - 1) { // past the last level, wrap to the first
			if (n == 0) { // no levels left
				this.allLevels();
				saveInfo();
				startGameMenu();
			}
			numberOfLevel = 0;
			drawView.setAllForLevel(levels.get(numberOfLevel));
		} else { // get level from list of levels
			saveInfo();
			textLevel.setText(Integer.toString(countFindingObjects) + "/"
					+ Integer.toString(levels.size() + countFindingObjects));

			drawView.setAllForLevel(levels.get(numberOfLevel));
		}
	}

	// get special update-message from DrawView
	public void update() {
		// finding the object
		countFindingObjects++;
		// Removing the found level shifts the following one into numberOfLevel, so the index is
		// not advanced; with two levels and index 1, removal leaves one level, the index is past
		// the end and wraps to 0.
		if (numberOfLevel < levels.size())
			levels.remove(numberOfLevel);
		if (numberOfLevel < levels.size()) {
			drawView.setAllForLevel(levels.get(numberOfLevel));
			textLevel.setText(Integer.toString(countFindingObjects) + "/"
					+ Integer.toString(levels.size() + countFindingObjects));
			saveInfo();
		} else {
			numberOfLevel = 0;
			if (levels.size() == 0) {
				allLevels(); // all levels finished
				// The counter is reset together with the rebuilt list, so the next game starts at
				// 0/50.
				countFindingObjects = 0;
				saveInfo();
				startGameMenu();
			} else {
				textLevel.setText(Integer.toString(countFindingObjects) + "/"
						+ Integer.toString(levels.size() + countFindingObjects));
				drawView.setAllForLevel(levels.get(numberOfLevel)); // continued
																	// previous
																	// unclosed
																	// levels
				saveInfo();
			}
		}
	}


    /**
     * Each lifecycle callback is forwarded to the Wrapper singleton; start and resume forward
     * after super, while pause, stop and destroy forward before it.
     */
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


	/**
	 * Coordinate pairs stored as JSON array text and spliced directly into the level JSON in
	 * allLevels, indexed by j * maxObj + i.
	 */
	private String[] coords = new String[] {
			"[87,729]", "[120,619]", "[489,741]", "[137,566]", "[303,533]",
			"[185,604]", "[633,223]", "[593,759]", "[96,428]", "[598,127]",
			"[278,424]", "[13,127]", "[28,714]", "[592,168]", "[343,570]",
			"[524,740]", "[116,1043]", "[485,939]", "[221,236]", "[532,574]",
			"[0,845]", "[76,182]", "[655,481]", "[458,764]", "[377,425]",
			"[367,645]", "[68,517]", "[367,887]", "[364,1092]", "[0,153]",
			"[7,759]", "[235,765]", "[201,1178]", "[7,978]", "[480,927]",
			"[474,181]", "[89,765]", "[289,754]", "[268,180]", "[367,510]",
			"[63,1081]", "[478,953]", "[2,465]", "[261,967]", "[0,639]",
			"[548,95]", "[304,165]", "[191,408]", "[432,277]", "[431,1006]" };

}
