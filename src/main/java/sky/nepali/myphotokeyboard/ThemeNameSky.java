/*
 * Holds theme display names, both as an array and a growable list.
 */
package sky.nepali.myphotokeyboard;

import java.util.ArrayList;
import java.util.Arrays;

public class ThemeNameSky {

	/**
	 * Seven entries; the last three are the same name.
	 */
	public static String themename[] = { "Clouds", "Magic Love", "Pinkbow",
			"Summer Sea", "SummerNew", "SummerNew", "SummerNew" };
	/**
	 * Copied into an ArrayList so that entries can be added or removed.
	 */
	public static ArrayList<String> allthemeName = new ArrayList<String>(
			Arrays.asList(themename));

}
