/*
 * Callback for a loaded theme list, given as names or as online models, and for internet
 * availability.
 */
package sky.nepali.online;

import java.util.ArrayList;

public interface OnListDataLoadSky {
	public void onlistLoaded(String[] list);
	public void onlistLoaded(ArrayList<OnlineKeypadThemeModelSky> list);
	public void isInternetAvailable(boolean isAvailable);
}
