/*
 * Holds the Context given at construction and does nothing else.
 */
package sky.nepali.online;

import android.content.Context;

public class ImageLoaderSky {
	Context context;

	public ImageLoaderSky(Context context) {
		this.context = context;
	}
}
