/*
 * Lists downloadable keyboard themes in a grid and, when one is tapped, downloads its zip archive,
 * extracts it and opens the apply screen for it. onCreateView fetches the theme list on a plain
 * thread and hands it back on the UI thread to onlistLoaded, which fills the grid. onItemClick
 * sets zipFile, themeName and pos and starts DownloadMapAsync, and a successful download calls
 * unzip, which runs UnZipTask. On success that task saves the theme name to preferences, starts
 * ApplyDownloadedSingleThemeActivitySky and finishes the list activity. The tasks share zipFile,
 * unzipLocation, themeName and mProgressDialog as fragment fields, so each step reads what the
 * last click set.
 */
package sky.nepali.online;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import sky.nepali.myphotokeyboard.AppStatusSky;
import sky.nepali.myphotokeyboard.ApplyDownloadedSingleThemeActivitySky;
import sky.nepali.myphotokeyboard.KeypadUtilsSky;
import sky.nepali.myphotokeyboard.R;
import sky.nepali.myphotokeyboard.ThemeNameSky;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class OnlineThemeFragmentSky extends Fragment implements OnListDataLoadSky,AdapterView.OnItemClickListener
{

	OnlineLazyThemeAdapterSky adapter;
	
	GridView gv;
	
	/**
	 * Set in onCreateView; PrefetchDataGetSky reads it to deliver its results to the most recently
	 * created fragment.
	 */
	public static OnlineThemeFragmentSky instance;
	
	/**
	 * onItemClick indexes this list by the clicked position, so it must be the same list the
	 * adapter shows.
	 */
	ArrayList<OnlineKeypadThemeModelSky> model = new ArrayList<OnlineKeypadThemeModelSky>();
	
	/**
	 * Both paths are rebuilt from SDPATH on every click, and zipFile then gets the theme name and
	 * ".zip" appended.
	 */
	String unzipLocation =KeypadUtilsSky.SDPATH;
	String zipFile =KeypadUtilsSky.SDPATH;
	private ProgressDialog mProgressDialog;
	int pos = 0;
	/**
	 * Name of the theme being downloaded; it appears in dialog and toast text, goes into the saved
	 * name set and is used to find the extracted folder.
	 */
	String themeName = "";
	private String THEME_PREFS = "THEME_PREFS";
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	int i = 0;
	View rootView;
	
	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		instance = this;
		rootView = inflater.inflate(R.layout.online_freg_green, container, false);
		// Preferences come from the hosting list activity's static reference rather than from
		// getActivity().
		prefs = ListThemeActivitySky.act.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
		edit = prefs.edit();
		// Screen size is read before the loader thread starts because onlistLoaded uses width and
		// height to choose grid spacing.
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				  // With no connection the thread ends without calling onlistLoaded, so the grid
				  // never gets an adapter.
				  if(isNetworkAvailable()){
					  URLFindSky urlFinder=new URLFindSky();
								 final ArrayList<OnlineKeypadThemeModelSky> imageUrlsOnline =urlFinder.get_url_as_asked(getActivity());
								 
								 // The result goes back through runOnUiThread because onlistLoaded
								 // touches views, which must happen on the UI thread.
								 ListThemeActivitySky.act.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										onlistLoaded(imageUrlsOnline);
									}
								});
				  }
				  
			}
		}).start();
		
		
		return rootView;
	}
	
	@Override
	public void onStart() {

		super.onStart();
		

	}

	/**
	 * Left empty; this fragment fills its grid only from the list overload.
	 */
	@Override
	public void onlistLoaded(String[] paths) 
	{

	}
	
	@Override
	public void isInternetAvailable(boolean isAvailble)
	{

	}
	
	/**
	 * Screen size in pixels, filled in onCreateView.
	 */
	int width, height;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,long id) 
	{
		// Resetting both paths first keeps ".zip" names from piling up on repeated clicks; for a
		// theme named "Blue", zipFile becomes SDPATH + "Blue.zip".
		zipFile =KeypadUtilsSky.SDPATH;
		unzipLocation =KeypadUtilsSky.SDPATH;
		
		String name = model.get(position).name;
		themeName = name;
		String url = model.get(position).url;
		
		
		
			zipFile += name + ".zip";
			
			pos = position;
			{
				DownloadMapAsync downloadTask = new DownloadMapAsync(url);
				
				// From Honeycomb on, the thread pool executor lets the download run alongside
				// other tasks instead of queueing behind them on the serial default.
				if (KeypadUtilsSky.isUpHoneycomb) {
					downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else
					downloadTask.execute();
			}
	}

	@Override
	public void onlistLoaded(ArrayList<OnlineKeypadThemeModelSky> themes)
	{
		// Replacing model keeps onItemClick positions pointing into the same list the new adapter
		// shows.
		model = themes;
		
		 gv=(GridView) rootView.findViewById(R.id.gridView1);
		 
		 
			 // Both sizes must exceed the thresholds: a 1080 x 1920 screen gets the changed
			 // spacing, while a 1080 x 1800 screen keeps the layout's values.
			 if (width > 1000 && height > 1900) {
				 gv.setHorizontalSpacing(KeypadUtilsSky.DpToPx(getActivity().getApplicationContext(), -8));
				 gv.setVerticalSpacing(KeypadUtilsSky.DpToPx(getActivity().getApplicationContext(), 18));
			}
		 
		 adapter=new OnlineLazyThemeAdapterSky(ListThemeActivitySky.act, model);
		 gv.setAdapter(adapter);
		 gv.setOnItemClickListener(this);
		
	}
	
	/**
	 * Returns true only when an active network exists and is connected; a null NetworkInfo, as
	 * when no network is active, gives false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) ListThemeActivitySky.act.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		boolean isConnected = false;
		if (ni != null) 
			isConnected = ni.isConnected();

		return isConnected;

	}


	
	
/**
 * Shows a non-cancelable spinner that UnZipTask.onPostExecute later dismisses. Only the
 * pre-Honeycomb branch passes the paths as arguments, but doInBackground reads the zipFile and
 * unzipLocation fields either way.
 */
public void unzip() throws IOException
{
	
		 mProgressDialog = new ProgressDialog(getActivity()); 
		 mProgressDialog.setMessage("Please Wait...Extracting zip file ... ");
		 mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		 mProgressDialog.setCancelable(false); 
		 mProgressDialog.show();
		 if (KeypadUtilsSky.isUpHoneycomb)
			 new UnZipTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		 else
			 new UnZipTask().execute(zipFile, unzipLocation);
	}
private class UnZipTask extends AsyncTask<String, Void, Boolean> {
	  @SuppressWarnings("unchecked")
	  @Override
	  protected Boolean doInBackground(String... params) {
		  // The task ignores params and uses the fragment fields set by onItemClick.
		  String filePath = zipFile;
		  String destinationPath = unzipLocation;
		  
		  
		  File archive = new File(filePath);
		  try {
		   ZipFile zipfile = new ZipFile(archive);
		   // Each entry goes through unzipEntry before UnzipUtilSky is called, so an entry that
		   // points outside the target directory stops the task first.
		   for (Enumeration e = zipfile.entries(); e.hasMoreElements();) {
		    ZipEntry entry = (ZipEntry) e.nextElement();
		    unzipEntry(zipfile, entry, destinationPath);
		   }
		   zipfile.close();
		   
			new UnzipUtilSky(zipFile, unzipLocation).unzip();
			
		  } catch (Exception e) {
		   // Any exception, including the outside-directory IOException or createDir's
		   // RuntimeException, ends the task with false.
		   return false;
		  }
		      return true;

	  }
	  
	  @Override
	protected void onPostExecute(Boolean result) 
	  {
		  mProgressDialog.dismiss();
		  if(result)
		  {
			  try {
					File f = new File(zipFile);
					// The archive is deleted after a successful extraction; the else branch
					// deletes it on failure too.
					if (f.exists()) {
						f.delete();
					}
				} catch (Exception e) {
				}
			  
			  // The contains check keeps duplicate names out of the in-memory list.
			  if(!ThemeNameSky.allthemeName.contains(themeName))
				  ThemeNameSky.allthemeName.add(themeName);
			  
			  Toast.makeText(getActivity(), "Successfully Download " +themeName+" Theme.", Toast.LENGTH_LONG).show();
			  
			  // Preferences store a Set, so the list is copied into a HashSet, which also drops
			  // repeated names.
			  Set<String> set = new HashSet<String>();
			  set.addAll(ThemeNameSky.allthemeName);
				
			  edit.putStringSet("allthemeName", set);
			  // From Honeycomb on, apply writes in the background; older releases use the blocking
			  // commit.
			  if(KeypadUtilsSky.isUpHoneycomb)
				  edit.apply();
			  else
				  edit.commit();
			  Intent it = new Intent(getActivity(), ApplyDownloadedSingleThemeActivitySky.class);
			  // Takes the last matching folder in listFiles order, which the File API leaves
			  // undefined; at least one match must exist, since get(size - 1) on an empty list
			  // throws.
			  ArrayList<String> lastdownload = getThemePath();
			  it.putExtra("packName", lastdownload.get(lastdownload.size()-1));
			  it.putExtra("frmDownload", true);
			  startActivity(it);
			  
			  ListThemeActivitySky.act.finish();
		  }
		  else
		  {
			  // On failure the downloaded archive is removed and a toast names the theme.
			  new File(zipFile).delete();
			  Toast.makeText(getActivity(), "Could not extract " +themeName+" Theme.", Toast.LENGTH_LONG).show();
		  }
	  }
	  
	  /**
	   * Collects the icon path of each folder in SDPATH whose name starts with the first three and
	   * ends with the last three characters of themeName. For "Rose Gold" that is prefix "Ros" and
	   * suffix "old", so a folder "RoseGold" yields SDPATH/RoseGold/RoseGold.png. themeName needs
	   * at least three characters or substring throws, and a missing SDPATH folder gives an empty
	   * list.
	   */
	  private ArrayList<String> getThemePath()
		{
		ArrayList<String> paths = new ArrayList<String>();
		File Folder = new File(KeypadUtilsSky.SDPATH);
		// check if the theme directory exists
		if (Folder.exists() && Folder.isDirectory()) 
		{
		    for(File inFile : Folder.listFiles())
		    {
		        if (inFile.isDirectory() && inFile.getName().startsWith(themeName.substring(0, 3)) && inFile.getName().endsWith(themeName.substring(themeName.length()-3, themeName.length()))) 
		        {
		        	paths.add(Folder.getAbsolutePath()+"/"+inFile.getName()+"/"+inFile.getName()+".png");
		        	
		        }
		    }
		    return paths;
		}
		return paths;
	}
	  
	  private void unzipEntry(ZipFile zipfile, ZipEntry entry, String outputDir)
	      throws IOException {

	    // reject entries that would land outside the output directory
	    String outputRoot = new File(outputDir).getCanonicalPath() + File.separator;
	    // Example: with outputDir /sd/themes, the entry "../x.png" resolves to /sd/x.png, which
	    // does not start with "/sd/themes/", so it is rejected. The trailing separator stops a
	    // sibling such as /sd/themes2 from passing the prefix test.
	    if (!new File(outputDir, entry.getName()).getCanonicalPath().startsWith(outputRoot)) {
	     throw new IOException("Entry is outside the target dir: " + entry.getName());
	    }

	    if (entry.isDirectory()) {
	     createDir(new File(outputDir, entry.getName()));
	     return;
	    }

	    File outputFile = new File(outputDir, entry.getName());
	    // Missing parent folders are created first because FileOutputStream fails when the parent
	    // directory does not exist.
	    if (!outputFile.getParentFile().exists()) {
	     createDir(outputFile.getParentFile());
	    }

	    
	    BufferedInputStream inputStream = new BufferedInputStream(zipfile.getInputStream(entry));
	    // Opening the FileOutputStream creates the file at outputFile, or truncates an existing
	    // one.
	    BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
	    
	    
	    outputStream.flush();
	    outputStream.close();
	    inputStream.close();
	  }

	  /**
	   * Does nothing if the directory exists; a failed mkdirs becomes a RuntimeException.
	   */
	  private void createDir(File dir) {
	    if (dir.exists()) {
	     return;
	    }
	    if (!dir.mkdirs()) {
	     throw new RuntimeException("Can not create dir " + dir);
	    }
	  }
	}


/**
 * Downloads downloadUrl into zipFile while a horizontal progress dialog shows the percentage. The
 * outcome is kept in the result field as "true" or "false", and onPostExecute either starts
 * extraction or deletes the file.
 */
class DownloadMapAsync extends AsyncTask<String, String, String> {
	String downloadUrl = "";
	String result = "";

	public DownloadMapAsync(String url) {
		downloadUrl = url;
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Creating the dialog in onPreExecute shows it on the UI thread before any bytes are read.
		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setMessage("Downloading " + themeName + " Theme...");
		mProgressDialog.setProgressStyle(mProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}
	
	@Override
	protected String doInBackground(String... aurl) {

		int count;
		InputStream input = null;
		OutputStream output = null;
		try {
			URL url = new URL(downloadUrl);

			// The content length comes from this connection, while the bytes are read from a
			// second stream opened by url.openStream.
			URLConnection conexion = url.openConnection();
			conexion.connect();

			// getContentLength returns -1 when the server sends no length, so progress is
			// published only when the length is positive.
			int lenghtOfFile = conexion.getContentLength();

			input = new BufferedInputStream(url.openStream());
			output = new FileOutputStream(zipFile);

			byte data[] = new byte[1024];

			long total = 0;

			
			// Each read of up to 1024 bytes adds to total, and the percent is total * 100 /
			// length, so 512000 of 1024000 bytes publishes "50". total is a long, so the
			// multiplication cannot overflow int for large files.
			while ((count = input.read(data)) != -1) {
				/* reading all */
				total += count;
				/* publishing progress bar */
				if (lenghtOfFile > 0)
					publishProgress("" + (int) ((total * 100) / lenghtOfFile));
				/* writing data to file */
				output.write(data, 0, count);
				// Connectivity is checked after every chunk; losing it deletes the partial file
				// and throws, so the catch records "false".
				if (!AppStatusSky.getInstance(ListThemeActivitySky.act).isOnline(ListThemeActivitySky.act)) {
					
					
		            mProgressDialog.dismiss();
		            
					try {
						File f = new File(zipFile);
						if (f.exists()) {
							f.delete();
						}
					} catch (Exception e) {
					}
					throw new IOException("connection lost");
				}
			}

			/* closing streams */
			output.close();
			input.close();
			result = "true";

		} catch (Exception e) {
			result = "false";
		} finally {
			try {
				if (output != null)
					output.close();
				if (input != null)
					input.close();
			} catch (IOException e) {
			}
		}
		// The outcome travels through the result field, not this return value, which onPostExecute
		// ignores.
		return null;

	}

	@Override
	protected void onProgressUpdate(String... progress) {
		Log.d("ANDRO_ASYNC", progress[0]);
		// Progress arrives as text and is parsed back to an int for the dialog.
		mProgressDialog.setProgress(Integer.parseInt(progress[0]));
	}

	@Override
	protected void onPostExecute(String unused) {

		
		/* closing progressbar */
		try {
			mProgressDialog.dismiss();
		} catch (Exception ex) {
		}
		// Success moves on to extraction; a failed download, or an IOException from unzip, deletes
		// the downloaded zip.
		if (result.equalsIgnoreCase("true")) {
			try {
				unzip();

			} catch (IOException e) {
				try {
					File f = new File(zipFile);
					if (f.exists()) {
						f.delete();
					}
				} catch (Exception ex) {
				}

				e.printStackTrace();
			}

		} else {
			try {
				File f = new File(zipFile);
				if (f.exists()) {
					f.delete();
				}
			} catch (Exception ex) {
			}
		}
	}

}
}
