/*
 * Draws a level's background stretched over the whole view, then each object picture at its level
 * coords, scaled by the same view-to-background ratio and drawn with one shared alpha paint.
 * setAllForLevel loads the pictures, picks the alpha and repaints; until it has run, level is null
 * and onDraw and onTouchEvent do nothing. A down touch inside any object's scaled bounds calls the
 * registered observer's update once.
 */
package classes;

import java.util.Random;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a level: its background scaled to the view and its objects at their coords, scaled the
 * same way. A touch on an object tells the observer.
 */
public class DrawView extends View {
	/**
	 * Must be set through registerObserver before a touch can land on an object, because
	 * onTouchEvent calls update on it directly.
	 */
	private Observer observer;
	private Levels.Level level;
	private Bitmap background;
	/**
	 * One bitmap per object, index-aligned with level.objects and with the x, y pairs in
	 * level.coords.
	 */
	private Bitmap[] objects;
	private final Paint paint = new Paint();

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void registerObserver(Observer observer) {
		this.observer = observer;
	}

	public void setAllForLevel(Levels.Level level) {
		this.level = level;
		background = picture("background", level.background);
		// Sized by objectCount, so level.objects needs at least objectCount entries and coords at
		// least twice that.
		objects = new Bitmap[level.objectCount];
		for (int i = 0; i < objects.length; i++)
			objects[i] = picture("object", level.objects[i]);
		// alpha in percent, between minAlpha and maxAlpha
		int alpha = level.minAlpha
				+ new Random().nextInt(level.maxAlpha - level.minAlpha + 1);
		// nextInt(max - min + 1) gives 0 to max - min, so alpha is min to max inclusive; percent
		// becomes 0–255 with integer division, e.g. 40 gives 40 * 255 / 100 = 102.
		paint.setAlpha(alpha * 255 / 100);
		invalidate();
	}

	private Bitmap picture(String name, int number) {
		int id = getResources().getIdentifier(name + number, "drawable",
				getContext().getPackageName());
		return BitmapFactory.decodeResource(getResources(), id);
	}

	// where object i is drawn on this view
	private RectF bounds(int i) {
		// For example, a background 720 px wide in a view 360 px wide gives sx = 0.5, so x 87 is
		// drawn at 43.5.
		float sx = (float) getWidth() / background.getWidth();
		float sy = (float) getHeight() / background.getHeight();
		// Coords are flat x, y pairs: object i uses entries 2i and 2i + 1.
		float x = level.coords[2 * i] * sx, y = level.coords[2 * i + 1] * sy;
		return new RectF(x, y, x + objects[i].getWidth() * sx, y
				+ objects[i].getHeight() * sy);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (level == null)
			return;
		// A null source rect stretches the whole bitmap to the destination; the null paint keeps
		// the background opaque while objects use the alpha paint.
		canvas.drawBitmap(background, null, new RectF(0, 0, getWidth(),
				getHeight()), null);
		for (int i = 0; i < objects.length; i++)
			canvas.drawBitmap(objects[i], null, bounds(i), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the first contact counts, and returning true consumes every gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN && level != null)
			for (int i = 0; i < objects.length; i++)
				if (bounds(i).contains(event.getX(), event.getY())) {
					observer.update();
					// Stops after the first hit, so overlapping objects still give one update.
					break;
				}
		return true;
	}
}
