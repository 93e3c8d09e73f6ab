package sky.nepali.online;

import android.app.Activity;
import android.widget.ImageView;

public class OnlineKeypadSubThemeImageLoaderSky {
	Activity activity;
	String packName;

	public OnlineKeypadSubThemeImageLoaderSky(Activity activity, String packName) {
		this.activity = activity;
		this.packName = packName;
	}

	public void DisplayImage(String path, ImageView imageView) {
	}
}
