package sky.nepali.online;

import android.app.Activity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/** Shows an image file of a downloaded theme pack (packName: its folder) in an ImageView. */
public class OnlineKeypadSubThemeImageLoaderSky {
	Activity activity;
	String packName;

	public OnlineKeypadSubThemeImageLoaderSky(Activity activity, String packName) {
		this.activity = activity;
		this.packName = packName;
	}

	public void DisplayImage(String path, ImageView imageView) {
		Picasso.with(activity).load(new File(path)).into(imageView);
	}
}
