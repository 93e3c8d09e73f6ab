/*
 * Fetches theme data from the web service off the UI thread and hands it to an OnListDataLoadSky
 * listener. Network availability is checked once, in the constructor, so it reflects the moment
 * the task was created. With a folder and a subfolder, the string lookup runs and
 * onlistLoaded(String[]) receives it. With no folderName, the online theme list is loaded and
 * onlistLoaded(ArrayList) receives it, and with no network the listener gets
 * isInternetAvailable(false).
 */
package sky.nepali.online;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.ArrayList;

public class PrefetchDataGetSky extends AsyncTask<Void, Void, Boolean>{

	String[] imageUrls;
	ArrayList<OnlineKeypadThemeModelSky> imageUrlsOnline;
	Activity activity;
	boolean isavailable;
	OnListDataLoadSky loadInterface;
	String folderName,subFolderName;

	public PrefetchDataGetSky(Activity activity) {
		this.activity = activity;
		isavailable =  isNetworkAvailable();
		// Reports to the static fragment instance, so an OnlineThemeFragmentSky must have been
		// created first; otherwise loadInterface is null.
		loadInterface = OnlineThemeFragmentSky.instance;
	}

	public PrefetchDataGetSky(Activity activity,String folderName,String subFolderName) {
		this.activity = activity;
		isavailable =  isNetworkAvailable();
		// The activity itself must implement OnListDataLoadSky, or this cast throws
		// ClassCastException.
		loadInterface = (OnListDataLoadSky) activity;
		this.folderName=folderName;
		this.subFolderName=subFolderName;
	}

	

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... arg0) 
	{
		// The worker thread gets a Looper only if it has none, since Looper.prepare throws when
		// called twice on one thread.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		// Set to true only in the theme-list branch; onPostExecute uses it to pick which
		// onlistLoaded overload to call.
		Boolean isOnlineList = false;
		if (isavailable) {
			if(folderName!=null&&subFolderName!=null)
			{
				URLFindSky urlFinder=new URLFindSky();
				 this.imageUrls=urlFinder.get_url_as_asked(folderName,subFolderName);
				 
			}
			else if(folderName!=null)
			{
				URLFindSky urlFinder=new URLFindSky();
			}
			else
			{
				URLFindSky urlFinder=new URLFindSky();
				   this.imageUrlsOnline =urlFinder.get_url_as_asked(this.activity);
					 isOnlineList = true;
			}
		}
		return isOnlineList;
	}

	@Override
	protected void onPostExecute(Boolean isOnline) 
	{
		super.onPostExecute(isOnline);
		if (isavailable) 
		{
			if(!isOnline)
			loadInterface.onlistLoaded(imageUrls);
			else
			loadInterface.onlistLoaded(imageUrlsOnline);
		} else
		loadInterface.isInternetAvailable(isavailable);
	}

	private boolean isNetworkAvailable()
	{
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		boolean isConnected = false;
		if (ni != null)
			isConnected = ni.isConnected();

		return isConnected;
	}
}
