/*
 * Process-wide static boolean flags; NepaliEditorActivity toggles isEditorActivity in onResume and
 * onPause.
 */
package sky.nepali.myphotokeyboard;

public class NepaliUtils {
	public static boolean Support = true;
	public static boolean isServiceOn = true;
	public static boolean isEditorActivity = false;
	public static boolean appisOpen = false;
	public static boolean isUpHoneycomb = true;
}
