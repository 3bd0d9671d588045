/*
 * Robolectric tests that drive the game's activities on a fixed screen and check the counter text,
 * drawn pixels, saved preferences and started activities. Helpers turn positions on the 720x1280
 * background into view pixels, render the DrawView into a bitmap and compare sampled pixels with
 * pixels of the source drawables. Each game() call builds a new MainActivity, and the preferences
 * written by one are read by the next one in the same test, which the restore and last-object
 * tests rely on.
 */
package com.syneto.FindBra18;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import classes.Levels;

import com.allgrownup.FindMyBra18.R;

/**
 * Native graphics makes getPixel return the colours really drawn, and the qualifiers fix the
 * screen size so scaled positions stay stable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest {

	private static MainActivity game() {
		// setup() runs the activity through creation to a resumed, visible state, so views are
		// laid out and have real sizes.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String text(Activity activity) {
		return ((TextView) activity.findViewById(R.id.level)).getText().toString();
	}

	private static String started(Activity activity) {
		// Takes the most recent intent the activity started from its shadow's queue.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	// touches the DrawView at [x, y] of the 720x1280 background
	private static void touch(Activity activity, int x, int y) {
		View view = activity.findViewById(R.id.drawView);
		// Scales background coords to the view, e.g. x 100 on a view 360 px wide gives 50; down
		// time, event time and meta state are all 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				x * view.getWidth() / 720f, y * view.getHeight() / 1280f, 0));
	}

	// whether the DrawView shows the background and the object whose 60 px picture is at [x, y]
	private static boolean shows(Activity activity, int background, int object, int x, int y) {
		View view = activity.findViewById(R.id.drawView);
		Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(drawn));
		// The corner pixel is checked against the background picture's pixel at (30, 30); the
		// object is sampled at its centre, e.g. an object at [87, 729] is sampled at [117, 759]
		// scaled to the view.
		return drawn.getPixel(0, 0) == picture(activity, "background" + background)
				&& drawn.getPixel((x + 30) * view.getWidth() / 720,
						(y + 30) * view.getHeight() / 1280) == picture(activity, "object" + object);
	}

	private static int picture(Activity activity, String name) {
		Resources res = activity.getResources();
		Bitmap picture = BitmapFactory.decodeResource(res,
				res.getIdentifier(name, "drawable", activity.getPackageName()));
		// (30, 30) is the centre of a 60 px object picture.
		return picture.getPixel(30, 30);
	}

	@Test
	public void launcherStartsMenuAndPlayStartsGame() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName());
		assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());
		Activity menu = Robolectric.buildActivity(MenuActivity.class, launch).setup().get();
		menu.findViewById(R.id.buttonPlay).performClick();
		assertEquals(MainActivity.class.getName(), started(menu));
	}

	@Test
	public void freshGameShowsLevelOne() {
		MainActivity game = game();
		// The counter reads found/total and starts at 0 of 50.
		assertEquals("0/50", text(game));
		assertTrue(shows(game, 1, 1, 87, 729));
	}

	@Test
	public void touchOnObjectCountsItAndShowsNextLevel() {
		MainActivity game = game();
		// [400, 100] misses, so the count stays; [100, 740] falls inside level one's object, which
		// covers [87, 729] to [147, 789].
		touch(game, 400, 100);
		assertEquals("0/50", text(game));
		touch(game, 100, 740);
		assertEquals("1/50", text(game));
		// After a find, the second level shows background 2 with object 6 at [185, 604].
		assertTrue(shows(game, 2, 6, 185, 604));
	}

	@Test
	public void nextShowsFollowingLevelSavesAndWraps() {
		MainActivity game = game();
		View next = game.findViewById(R.id.buttonNext);
		next.performClick();
		assertTrue(shows(game, 2, 6, 185, 604));
		// Next stores the new level index under saved_number.
		assertEquals(1, game.getPreferences(0).getInt("saved_number", 0));
		// 49 more clicks make 50 in total, which wraps back to level one.
		for (int i = 1; i < 50; i++)
			next.performClick();
		assertTrue(shows(game, 1, 1, 87, 729));
	}

	@Test
	public void newGameScreenRestoresSavedProgress() {
		MainActivity game = game();
		touch(game, 100, 740);
		// A fresh activity already reads 1/50, so the find was saved to preferences at once.
		assertEquals("1/50", text(game()));
		game.findViewById(R.id.buttonNext).performClick();
		MainActivity again = game();
		assertEquals("1/50", text(again));
		// Next moves to the third level without raising the count.
		assertTrue(shows(again, 3, 11, 278, 424));
	}

	@Test
	public void findingLastObjectSavesFreshLevelsAndStartsMenu() {
		// Seeds 49 finds and a one-level list with level one's object at full alpha, so the next
		// touch is the 50th find.
		game().getPreferences(0).edit().putInt("saved_find", 49).putString("saved_list",
				"[{\"objects\":[1],\"coords\":[87,729],\"maxAlpha\":100,\"minAlpha\":100,"
						+ "\"objectCount\":1,\"background\":1}]").commit();
		MainActivity game = game();
		assertEquals("49/50", text(game));
		touch(game, 100, 740);
		assertEquals(MenuActivity.class.getName(), started(game));
		// Finishing resets saved_find to 0 and replaces saved_list with a full list of 50 levels.
		assertEquals(0, game.getPreferences(0).getInt("saved_find", -1));
		assertEquals(50, game.complectLevels(
				game.getPreferences(0).getString("saved_list", "")).size());
	}

	@Test
	public void levelRules() {
		MainActivity game = game();
		// saveInfo writes saved_list, which complectLevels parses back; index 11 is the twelfth
		// level, and unparseable text gives null.
		game.saveInfo();
		Levels levels = game.complectLevels(game.getPreferences(0).getString("saved_list", ""));
		Levels.Level level = levels.get(11);
		assertEquals(7, level.objects[0]);
		assertArrayEquals(new int[] { 633, 223 }, level.coords);
		assertEquals(2, level.background);
		assertNull(game.complectLevels("not level JSON"));
	}
}
