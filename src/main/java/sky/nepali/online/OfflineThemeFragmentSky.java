/*
 * Shows the keyboard themes the user can pick offline in a grid: bundled images under the assets
 * albums folder come first, then one image per subfolder of the downloaded-themes directory on
 * storage. onCreateView inflates the grid and reads the saved selection. Each onStart reloads that
 * selection and starts GetTHemes, which builds the list off the UI thread, installs the adapter
 * and becomes the grid's click listener. A click on a bundled theme either opens the apply screen
 * or, when a custom photo or background color is in force, asks through photo_popup which
 * orientations to overwrite. Selection state is shared through the THEME_PREFS preferences and
 * static fields of KeypadUtilsSky.
 */
package sky.nepali.online;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import sky.nepali.myphotokeyboard.ApplyDownloadedSingleThemeActivitySky;
import sky.nepali.myphotokeyboard.ApplySingleThemeActivitySky;
import sky.nepali.myphotokeyboard.KeypadUtilsSky;
import sky.nepali.myphotokeyboard.R;
import sky.nepali.myphotokeyboard.SimpleIMEServiceSky;

@TargetApi(11)
public class OfflineThemeFragmentSky extends Fragment
{
	View rootView;
	LazyThemeAdapterSky adapter;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	GridView gv;
	int i = 0;
	public static String[] ThemeList = { "Theme1", "Theme2", "Theme3",
			"Theme4", "Theme5", "Theme6", "Theme7", "Theme8" };
	ProgressDialog pd;
	/**
	 * Replaced as a whole by each finished load; click positions index into whichever list the
	 * grid currently shows.
	 */
	ArrayList<OfflineKeypadThemeModelSky> listData = new ArrayList<OfflineKeypadThemeModelSky>();

	private String THEME_PREFS = "THEME_PREFS";

	boolean is_photo_set = false;

	/**
	 * Theme index shared between photo_popup and the Yes and No listeners of its dialog, which run
	 * after photo_popup has returned.
	 */
	int tmpPos;
	boolean isOnlineSelected;

	String selectedPackName;
	
	/**
	 * Asset file names from the last load. Bundled items lead listData, so a bundled item's click
	 * position is also its index here.
	 */
	String[] names;
	int width, height;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.offlline_freg_green, container,
				false);
		prefs = ListThemeActivitySky.act
				.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
		edit = prefs.edit();
		
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
		// Marks the current theme: an asset image address when an offline theme is active,
		// otherwise the saved pack name, which defaults to this app's own package.
		selectedPackName = prefs.getString("selectedTheme", "0diwali");
		isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);
		if(!isOnlineSelected){
		selectedPackName = "file:///android_asset/albums"+prefs.getString("folderName", "0diwali")+".png";
		
		}else{
			selectedPackName = prefs.getString("packName", ListThemeActivitySky.act.getPackageName());
		}
		gv = (GridView) rootView.findViewById(R.id.gridView1);
		
		  // Large screens get a tighter column gap and a wider row gap: 1080x1920 px qualifies,
		  // while 720x1280 px keeps the layout's own spacing.
		  if (width > 1000 && height > 1900)
	        {
			  gv.setHorizontalSpacing(KeypadUtilsSky.DpToPx(getActivity().getApplicationContext(), -8));
			  gv.setVerticalSpacing(KeypadUtilsSky.DpToPx(getActivity().getApplicationContext(), 18));
	        }

		return rootView;
	}

	private void showProgress()
	{
		pd = new ProgressDialog(getActivity());
		pd.setMessage("Applying theme...");
		pd.setCancelable(false);
		pd.show();
	}

	private void hideProgress()
	{
		try
		{

			// Dismissal can run from a delayed handler well after the click, and any exception
			// thrown here is ignored.
			if (pd != null && pd.isShowing())
			{
				pd.dismiss();
			}
		}
		catch (Exception e)
		{

		}
	}

	public void showToast(String msg)
	{
		Toast.makeText(ListThemeActivitySky.act, ""
				+ msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onStart()
	{
		// The selection and the static-theme flag are read again on every start, so a theme
		// applied on another screen is marked when the grid is rebuilt.
		if (prefs != null)
		{
			selectedPackName = prefs.getString("selectedTheme", "0diwali");
			isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);
			if(!isOnlineSelected){
			selectedPackName = "file:///android_asset/albums/"+prefs.getString("folderName", "0diwali")+".png";
			}else{
				selectedPackName = prefs.getString("packName", ListThemeActivitySky.act.getPackageName());
			}
			KeypadUtilsSky.isStatic = prefs.getBoolean("staticTheme", false);
		}
		// On Honeycomb and later, the thread pool executor lets this load run alongside other
		// tasks instead of waiting in the default serial queue.
		if (KeypadUtilsSky.isUpHoneycomb)
			new GetTHemes().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[0]);
		else
			new GetTHemes().execute();

		super.onStart();
	}

	private class GetTHemes extends
			AsyncTask<String, Void, ArrayList<OfflineKeypadThemeModelSky>>
			implements AdapterView.OnItemClickListener
	{

		@Override
		protected void onPreExecute()
		{
			ListThemeActivitySky.act
					.showProgressBar();
			// The grid stays disabled until onPostExecute attaches the new adapter, so no click
			// reaches a list that is still loading.
			gv.setEnabled(false);
			super.onPreExecute();
		}

		@Override

		protected ArrayList<OfflineKeypadThemeModelSky> doInBackground(
				String... params)
		{
			ListThemeActivitySky.act.getPackageManager()
					.getInstalledApplications(PackageManager.GET_META_DATA);
			ListThemeActivitySky.act.getPackageName();
			// each load fills its own list; onPostExecute hands it to the adapter on the UI thread
			ArrayList<OfflineKeypadThemeModelSky> listData = new ArrayList<OfflineKeypadThemeModelSky>();
			
			try {
				names = listAssetFiles("albums");
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			for (int i = 0; i < names.length; i++) {
				listData.add(new OfflineKeypadThemeModelSky(
						"file:///android_asset/albums/"+names[i], true));
			}
			
			int totalTheme = countFolder();
			// Storage themes follow, and only when at least one subdirectory exists; each one is
			// added as a non-asset item.
			if(totalTheme > 0){
				ArrayList<String> ThemeData = getThemePath();
				for (int i = 0; i < ThemeData.size(); i++) {
					listData.add(new OfflineKeypadThemeModelSky(
							ThemeData.get(i), false));
				}
			}

			return listData;
		}
		
		/**
		 * Counts only subdirectories of the downloaded-themes directory. A missing directory or a
		 * null listing gives 0.
		 */
		public int countFolder(){
			int count = 0;
			File Folder = new File(KeypadUtilsSky.SDPATH);
			File[] inFiles = Folder.listFiles();
			if (Folder.exists() && Folder.isDirectory() && inFiles != null) {
				for (File inFile : inFiles) {
					if (inFile.isDirectory()) {
						count++;
					}
				}
			}
			return count;
		}

		/**
		 * Builds one preview path per subdirectory, named after that subdirectory; for example,
		 * folder foo gives SDPATH/foo/foo.png.
		 */
		private ArrayList<String> getThemePath()
		{
			ArrayList<String> files = new ArrayList<String>();

			File Folder = new File(KeypadUtilsSky.SDPATH);
			if (Folder.exists() && Folder.isDirectory())
			{
				for (File inFile : Folder.listFiles())
				{
					if (inFile.isDirectory())
					{
						String fName = inFile.getName();
						files.add(Folder.getAbsolutePath() + "/"
								+ fName + "/" + fName
								+ ".png");
					}
				}
			}

			return files;
		}

		@Override
		protected void onPostExecute(ArrayList<OfflineKeypadThemeModelSky> result)
		{
			// When a static theme is in effect, the adapter gets this fixed marker instead of a
			// theme address or pack name.
			if(KeypadUtilsSky.isStatic)
				selectedPackName = "Static Selected";
			listData = result;
			adapter = new LazyThemeAdapterSky(
					ListThemeActivitySky.act,
					listData, selectedPackName);
			gv.setAdapter(adapter);
			gv.setEnabled(true);
			// This task object doubles as the click listener, so clicks read the listData and
			// names that this load produced.
			gv.setOnItemClickListener(this);
			ListThemeActivitySky.act.hideProgressBar();
			super.onPostExecute(result);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id)
		{
			try
			{
				final OfflineKeypadThemeModelSky item = listData.get(position);
				// Bundled themes apply after a 2000 ms delay under a progress dialog, which is
				// dismissed at 3000 ms. Downloaded themes open their own apply screen at once,
				// passing the item's packName.
				if(item.isFromAsset){
					showProgress();
					new Handler().postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							// If any custom photo or background-color flag is set, the choice goes
							// through photo_popup. Otherwise ApplySingleThemeActivitySky receives
							// the asset name and its position.
							if (KeypadUtilsSky.isPhotoSet
									|| KeypadUtilsSky.isLandScapePhotoSet
									|| KeypadUtilsSky.ispotraitbgcolorchange
									|| KeypadUtilsSky.islandscapebgcolorchange)
							{
								photo_popup(position);
							}

							else
							{
								Intent it = new Intent(getActivity(),
										ApplySingleThemeActivitySky.class);
								it.putExtra("packName", item.packName);
								it.putExtra("folderName", names[position]);
								it.putExtra("folderPosition", position);
								it.putExtra("ByPass", true);
								startActivity(it);
							}
							// On both paths the index is saved and mirrored in KeypadUtilsSky, and
							// then the grid is redrawn.
							edit.putInt("selectedThemeNo", position);
							if (KeypadUtilsSky.isUpHoneycomb)
								edit.apply();
							else
								edit.commit();
							KeypadUtilsSky.selectedThemeNo = position;
							adapter.notifyDataSetChanged();

						}
					}, 2000);
					new Handler().postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							hideProgress();
						}
					}, 3000);
				}else{
					Intent it = new Intent(getActivity(),
							ApplyDownloadedSingleThemeActivitySky.class);
					it.putExtra("packName", item.packName);
					startActivity(it);
				}
			}
			catch (Exception e)
			{

			}
		}
	}

	/**
	 * Resets key and top-background transparency to 255 (Color.TRANSPARENT is 0) and marks the
	 * theme as offline. It then takes the text and hint color for the index from char_colorCodes
	 * when the table has an entry for it. The dialog decides which orientations receive the theme.
	 * The index and selectedThemeNo are stored as soon as show() returns, before the user answers.
	 */
	public void photo_popup(final int Pos)
	{
		KeypadUtilsSky.isColorCodeChange = false;
		edit.putBoolean("isColorCodeChange", false);

		edit.putBoolean("isSelectedAll", false);
		edit.putBoolean("onlineThemeSelected", false);
		edit.putInt("KeyTrans", Color.TRANSPARENT+255);
		KeypadUtilsSky.transparentKey = Color.TRANSPARENT+255;
		edit.putInt("transparentTopbg", Color.TRANSPARENT+255);
		KeypadUtilsSky.transparentTopbg = Color.TRANSPARENT+255;
		KeypadUtilsSky.onlineThemeSelected = false;
		tmpPos = Pos;
		switch (Pos)
		{
			case 0:
				tmpPos = 0;
				break;
			case 1:
				tmpPos = 1;
				break;
			case 2:
				tmpPos = 2;
				break;
			case 3:
				tmpPos = 3;
				break;
		}
		
			// The bounds check leaves the previous text colors in place for an index beyond the
			// color table, such as 5 when there are four codes.
			if (SimpleIMEServiceSky.char_colorCodes != null && SimpleIMEServiceSky.char_colorCodes.length > tmpPos) { 
				KeypadUtilsSky.textColorCode = SimpleIMEServiceSky.char_colorCodes[tmpPos];
				KeypadUtilsSky.hintColorCode = SimpleIMEServiceSky.char_colorCodes[tmpPos];
				edit.putInt("textColorCode",
						SimpleIMEServiceSky.char_colorCodes[tmpPos]);
				edit.putInt("hintColorCode",
						SimpleIMEServiceSky.char_colorCodes[tmpPos]);
			}
			
		

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setCancelable(false);
		builder.setMessage(R.string.Alert_string)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								// Yes applies the theme to both orientations and clears every
								// photo and background-color flag.
								KeypadUtilsSky.setPhoto(getActivity(), tmpPos);

								KeypadUtilsSky.isPhotoSet = false;
								KeypadUtilsSky.isLandScapePhotoSet = false;
								edit.putBoolean("isPhotoSet", false);
								edit.putBoolean("isLandScapePhotoSet", false);
								KeypadUtilsSky.ispotraitbgcolorchange = false;
								edit.putBoolean("ispotraitbgcolorchange", false);
								KeypadUtilsSky.islandscapebgcolorchange = false;
								edit.putBoolean("islandscapebgcolorchange",
										false);
								// On Honeycomb and later, apply writes in the background; older
								// releases use the blocking commit instead.
								if (KeypadUtilsSky.isUpHoneycomb)
									edit.apply();
								else
									edit.commit();
								adapter.notifyDataSetChanged();
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// No keeps a custom photo. If only the portrait photo is set, the theme
						// goes to landscape. If a landscape photo is set, the portrait photo flag
						// is cleared and the theme goes to portrait. If only a background color
						// was custom, both orientations get the theme.
						if (KeypadUtilsSky.isPhotoSet
								|| KeypadUtilsSky.isLandScapePhotoSet)
						{
							if (KeypadUtilsSky.isLandScapePhotoSet == false)
							{

								KeypadUtilsSky.isLandScapePhotoSet = false;
								edit.putBoolean("isLandScapePhotoSet", false);
								KeypadUtilsSky.setPhotoLandscapeOnly(
										getActivity(), tmpPos);

							}
							else
							{

								KeypadUtilsSky.isPhotoSet = false;
								edit.putBoolean("isPhotoSet", false);
								
								KeypadUtilsSky.setPhotoPortraitOnly(
										getActivity(), tmpPos);

							}
						}
						else
						{
							KeypadUtilsSky.setPhoto(getActivity(), tmpPos);

							KeypadUtilsSky.isPhotoSet = false;
							KeypadUtilsSky.isLandScapePhotoSet = false;
							edit.putBoolean("isPhotoSet", false);
							edit.putBoolean("isLandScapePhotoSet", false);
						}
						
						if (KeypadUtilsSky.isUpHoneycomb)
							edit.apply();
						else
							edit.commit();
						adapter.notifyDataSetChanged();
					}
				}).show();
		edit.putInt("tmpPos", tmpPos);
		KeypadUtilsSky.selectedThemeNo = tmpPos;
		
		if (KeypadUtilsSky.isUpHoneycomb)
			edit.apply();
		else
			edit.commit();
	}
	
	 /**
	  * Returns names relative to the folder, which is why callers prepend the albums path.
	  */
	 private String[] listAssetFiles(String folderName) throws IOException{
	        return ListThemeActivitySky.act.getAssets().list(folderName);
	    }
}
