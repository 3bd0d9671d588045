package classes;

/**
 * Told by DrawView when the object on the current level is found.
 */
public interface Observer {
	/**
	 * Called from DrawView.onTouchEvent, at most once per down touch.
	 */
	void update();
}
