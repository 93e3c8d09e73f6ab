package sky.nepali.myphotokeyboard;

import android.content.Context;

public class UtilSupport {
	public static boolean isSupported(Context context, String text) {
		return true;
	}
}
