package sky.nepali.myphotokeyboard;

import android.content.Context;
import android.graphics.Paint;

public class UtilSupport {
	// true when the device's fonts can draw every letter of the text
	public static boolean isSupported(Context context, String text) {
		Paint paint = new Paint();
		for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
			if (!paint.hasGlyph(new String(Character.toChars(text.codePointAt(i)))))
				return false;
		}
		return true;
	}
}
