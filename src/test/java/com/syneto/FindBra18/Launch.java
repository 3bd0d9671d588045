/*
 * Opens the app as a launcher would, then presses Play, and renders each screen that appears to a
 * PNG file. start turns an intent's component name into an activity class, builds that activity,
 * draws its whole window into a bitmap and writes the file. The menu activity is returned so its
 * shadow can give the intent that Play started.
 */
package com.syneto.FindBra18;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;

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
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.allgrownup.FindMyBra18.R;

/**
 * Starts the app as a launcher does and writes its two screens to target/menu.png and
 * target/game.png. Run it with mvn test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Activity menu = start(context.getPackageManager().getLaunchIntentForPackage(
				context.getPackageName()), "target/menu.png");
		menu.findViewById(R.id.buttonPlay).performClick();
		// Passes that intent on unchanged, so the game activity receives exactly what the menu
		// sent.
		start(shadowOf(menu).getNextStartedActivity(), "target/game.png");
	}

	private static Activity start(Intent intent, String picture) throws Exception {
		// asSubclass throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> activityClass = Class.forName(
				intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		// The decor view covers the whole window; after setup it has a measured size to draw.
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist; PNG is lossless, so the quality of 100 does not
		// change the output.
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return activity;
	}
}
