package sky.nepali.myphotokeyboard;

import android.content.Context;
import android.graphics.Paint;

public class UtilSupport {
	// true when the device's fonts can draw every letter of the text
	public static boolean isSupported(Context context, String text) {
		Paint paint = new Paint();
		for (int i = 0; i < text.length();) {
			int letter = text.codePointAt(i); // a whole character: an emoji is two chars
			if (!paint.hasGlyph(new String(Character.toChars(letter))))
				return false;
			// Steps 2 chars for a surrogate pair and 1 otherwise, so i never lands inside a
			// character.
			i += Character.charCount(letter);
		}
		return true;
	}
}
