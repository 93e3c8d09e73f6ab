package sky.nepali.myphotokeyboard;

import android.content.Context;
import android.graphics.Paint;

public class UtilSupport {
	// true when the device's fonts can draw every letter of the text
	public static boolean isSupported(Context context, String text) {
		Paint paint = new Paint();
		for (char letter : text.toCharArray()) {
			if (!paint.hasGlyph(String.valueOf(letter)))
				return false;
		}
		return true;
	}
}
