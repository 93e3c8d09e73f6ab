package sky.nepali.onlineViewPager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;

public class NinePatchDrawableFactorySky {
	public static NinePatchDrawable convertBitmap(Resources res, Bitmap bitmap, String srcName) {
		return null;
	}
}
