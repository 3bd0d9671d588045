package classes;

import java.util.ArrayList;

/**
 * The game's levels, read by Gson from the JSON array that MainActivity.allLevels() builds.
 */
public class Levels extends ArrayList<Levels.Level> {

	// one level: its field names are the JSON keys
	public static class Level {
		public int[] objects; // object picture numbers
		/**
		 * Object i uses coords[2i] and coords[2i+1].
		 */
		public int[] coords; // [x, y] of each object, on the 720x1280 background
		public int maxAlpha;
		public int minAlpha;
		public int objectCount;
		public int background; // background picture number
	}
}
