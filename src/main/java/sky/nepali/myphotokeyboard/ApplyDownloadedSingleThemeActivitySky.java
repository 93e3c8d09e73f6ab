/*
 * Shows one downloaded keyboard theme and applies it on request. onCreate takes the theme folder
 * from the packName extra, lists its themethumb files into gridArray, builds a title from the
 * folder name and displays the thumbnail at tmpPos, marking it checked when it matches the stored
 * selectedTheme. Tapping the apply button writes the choice into the theme SharedPreferences,
 * shows a progress dialog, calls ApplyDownloadedTheme two seconds later to broadcast
 * KEYBOARD_THEME_CHANGED, possibly after a question about a custom photo or background color, and
 * hides the dialog after three seconds. The top-right button opens a share and rate popup.
 */
package sky.nepali.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import sky.nepali.online.ListThemeActivitySky;
import sky.nepali.online.OnlineKeypadSubThemeImageLoaderSky;

public class ApplyDownloadedSingleThemeActivitySky extends ActionBarActivity
		implements OnClickListener {
	OnlineKeypadSubThemeImageLoaderSky loader;
	TextView txt_header;
	SharedPreferences prefs;
	Editor edit;
	ArrayList<String> gridArray = new ArrayList<String>();
	ImageView ivCheckBox,ivTheme;
	/**
	 * path is set only when keyboard_image.png exists in the app's files directory; otherwise it
	 * stays null.
	 */
	String packName, path = null;
	String[] names;
	ImageButton applyTheme;
	Bitmap bm = null;
	/**
	 * Index into gridArray and the theme number used for the colorcode folder; nothing in this
	 * class assigns it, so it is 0.
	 */
	int tmpPos;
	ProgressDialog pd;
	/**
	 * isfromdownload makes the back action reopen the theme list; isSelectedAll mirrors the stored
	 * select-all flag but is only kept when it names this folder.
	 */
	boolean isfromdownload = false,isSelectedAll,
			isFromItemClick;
	/**
	 * Order matters: the popup's item click switch treats position 0 as share and 1 as rate.
	 */
	String[] popupMenuItems = { "Tell Your Friend", "Rate Us" };

	public static ApplyDownloadedSingleThemeActivitySky acty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_apply_single_theme_green);
		Typeface titlestyle = Typeface.createFromAsset(getAssets(), 
				"heavy.otf");
		final TextView header_text = (TextView) findViewById(R.id.keyboardstyletext);
		header_text.setTypeface(titlestyle);
		// The launching Intent must carry packName; its value is a path whose last segment is cut
		// off below.
		packName = getIntent().getStringExtra("packName")
				.toString();
		try {
			isfromdownload = getIntent().getBooleanExtra("frmDownload", false);
		} catch (Exception e) {

		}
		// Drops the last path segment, e.g. /a/themes/blue/x becomes /a/themes/blue; a value
		// without a slash makes substring throw.
		packName = packName.substring(0, packName.lastIndexOf("/"));
		findViewById(R.id.BackButton).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						onBackPressed();
					}
				});
		final ImageButton btnPopup = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		btnPopup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openPopupMenu(getApplicationContext(), btnPopup);

			}
		});
		acty = this;
		loader = new OnlineKeypadSubThemeImageLoaderSky(acty, packName);
		prefs = getSharedPreferences(KeypadUtilsSky.THEME_PREFS,
				Context.MODE_PRIVATE);
		edit = prefs.edit();
		isSelectedAll = prefs.getBoolean("isSelectedAll", false);
		String selectedFolderName = prefs.getString(
				"folderName", "0clouds");
		// The stored select-all state survives only when it belongs to this folder and the static
		// theme is off; the empty branch keeps it true.
		if (isSelectedAll == true && packName.equals(selectedFolderName)
				&& KeypadUtilsSky.isStatic == false) {

		} else {
			isSelectedAll = false;
		}
		try {
			// listFilePaths catches its own errors and returns an empty array when the folder is
			// missing, but at least one thumbnail is needed because gridArray.get(tmpPos) is read
			// below.
			names = listFilePaths("themethumb");
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < names.length; i++) {
			gridArray.add(names[i]);
		}
		String selectedTheme = prefs.getString("selectedTheme", "");
		File file = new File(getFilesDir().getAbsolutePath()+"/keyboard_image.png");
		  if(file.exists()) {
				path =
					getFilesDir().getAbsolutePath()+"/keyboard_image.png";
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig =  Bitmap.Config.ARGB_8888;
				bm = BitmapFactory.decodeFile(path, opts);
		  }
		ivCheckBox = (ImageView)findViewById(R.id.iv_checkbox);
		ivTheme = (ImageView)findViewById(R.id.ivTheme);
		applyTheme = (ImageButton) findViewById(R.id.ApplyTheme);
		txt_header = (TextView) findViewById(R.id.keyboardstyletext);
		// The leading 0 shifts the name one place so index 1 is its first letter; a last segment
		// of blue sky gives 0blue sky.
		String folderName = "0"
				+ packName.substring(packName.lastIndexOf("/") + 1,
						packName.length());
		try {
			// Capitalize the first letter of each of the words around the last space
			if (folderName.contains(" ")) {
				// Traced: 0blue sky gives B + lue + space + S + ky, so Blue Sky Theme; with more
				// spaces only the first and last words are capitalized, e.g. Dark blue Sky Theme.
				txt_header.setText(""
						+ folderName.toUpperCase().subSequence(1, 2)
						+ folderName.substring(2, folderName.lastIndexOf(" "))
						+ " "
						+ folderName
								.substring(folderName.lastIndexOf(" ") + 1,
										folderName.lastIndexOf(" ") + 2)
								.toUpperCase()
						+ folderName.substring(folderName.lastIndexOf(" ") + 2,
								folderName.length()) + " Theme");
			} else {
				txt_header.setText(""
						+ folderName.toUpperCase().subSequence(1, 2)
						+ folderName.substring(2, folderName.length())
						+ " Theme");
			}
		} catch (Exception e) {

			// Reached when the name is empty, since subSequence(1, 2) on 0 throws.
			txt_header.setText("Keyboard Theme");

		}
		applyTheme.setOnClickListener(this);
		// An already applied theme shows the check mark and cannot be applied again from this
		// screen.
		if (selectedTheme.equals(gridArray.get(tmpPos))) {
			ivCheckBox.setVisibility(View.VISIBLE);
			applyTheme.setEnabled(false);
			applyTheme.setClickable(false);
		} else {
			ivCheckBox.setVisibility(View.GONE);
		}
		loader.DisplayImage(gridArray.get(tmpPos), ivTheme);
	}

	/**
	 * Coming from a download, the theme list is restarted on tab 1 with CLEAR_TOP so activities
	 * above it are dropped; either way this screen finishes.
	 */
	public void onBackPressed() {
		if (isfromdownload) {
			Intent themeListIntent = new Intent(getApplicationContext(),
					ListThemeActivitySky.class);
			themeListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			themeListIntent.putExtra("TabPosition", 1);
			startActivity(themeListIntent);
		}
		finish();
	}

	/**
	 * Returns absolute paths of every entry in packName/folderName in listFiles order, or an empty
	 * array when the path is not a directory or anything throws; the declared IOException is never
	 * raised.
	 */
	private String[] listFilePaths(String folderName) throws IOException {
		String[] files = new String[0];
		try {
			int count = 0;
			File themeDir = new File(packName + "/" + folderName);
			if (themeDir.exists() && themeDir.isDirectory()) {
				File[] list = themeDir.listFiles();
				files = new String[list.length];
				for (File f : list) {
					files[count] = f.getAbsolutePath();
					count++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return files;
	}

	@Override
	public void onClick(View v) {
		ivCheckBox.setVisibility(View.VISIBLE);
		isSelectedAll = false;
		isFromItemClick = true;
		isFromItemClick = false;
		// packName is stored under both packName and folderName, and key and top background
		// transparency are reset to 255 in both the preferences and the static fields.
		edit.putBoolean("isColorCodeChange", false);
		edit.putBoolean("isSelectedAll", false);
		edit.putBoolean("staticTheme", false);
		edit.putString("packName", packName);
		edit.putString("folderName", packName);
		edit.putInt("KeyTrans", 255);
		KeypadUtilsSky.transparentKey = 255;
		edit.putInt("transparentTopbg", 255);
		KeypadUtilsSky.transparentTopbg = 255;
		edit.putString("selectedTheme", gridArray.get(tmpPos));
		// apply writes in the background while commit blocks until the write is done.
		if (KeypadUtilsSky.isUpHoneycomb) {
			edit.apply();
		} else {
			edit.commit();
		}
		showProgress();
		// Both runnables are timed from now on the main thread, so the dialog is hidden after
		// three seconds whatever ApplyDownloadedTheme is still waiting on, such as its alert.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ApplyDownloadedTheme();
			}
		}, 2000);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideProgress();
			}
		}, 3000);
	}

	private void showProgress() {
		pd = new ProgressDialog(this);
		pd.setMessage("Applying theme...");
		pd.setCancelable(false);
		pd.show();
	}

	/**
	 * Any exception while dismissing is swallowed; by then ApplyDownloadedTheme may have called
	 * onBackPressed, which finishes the activity.
	 */
	private void hideProgress() {
		try {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The broadcast is limited to this app's package; in every branch it is sent together with
	 * onBackPressed, either at once or from the alert's buttons.
	 */
	public void ApplyDownloadedTheme() {
		Intent themeChangedIntent = new Intent("KEYBOARD_THEME_CHANGED");
		themeChangedIntent.setPackage(getPackageName());
		themeChangedIntent.putExtra("isOnline", true);
		themeChangedIntent.putExtra("isSelectAll", false);
		themeChangedIntent.putExtra("onlineSelectedPackageName", packName);
		themeChangedIntent.putExtra("packName", packName);
		themeChangedIntent.putExtra("folderName", packName);
		themeChangedIntent.putExtra("onlineSelectedThemeNo", tmpPos);
		// -1 is opaque white as an ARGB int and stays when colorcode.png is missing, since
		// decodeFile then returns null and getWidth throws; a 100 by 60 image is sampled at 50,
		// 30.
		int textColor = -1;
		try {
			// Text color is taken from the center pixel of the theme's color code image
			Bitmap colorBim = BitmapFactory.decodeFile(packName
					+ "/theme" + tmpPos + "/colorcode.png");
			int x = colorBim.getWidth() / 2;
			int y = colorBim.getHeight() / 2;
			textColor = colorBim.getPixel(x, y);
		} catch (Exception e) {
		}
		themeChangedIntent.putExtra("textColorCode", textColor);
		// A custom photo or background color triggers a question: Yes clears all four flags and
		// sets photochange true, No keeps them and sets it false.
		if (KeypadUtilsSky.isPhotoSet || KeypadUtilsSky.isLandScapePhotoSet
				|| KeypadUtilsSky.ispotraitbgcolorchange
				|| KeypadUtilsSky.islandscapebgcolorchange) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					ApplyDownloadedSingleThemeActivitySky.this);
			builder.setCancelable(false);
			builder.setMessage(R.string.Alert_string)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									KeypadUtilsSky.isPhotoSet = false;
									KeypadUtilsSky.isLandScapePhotoSet = false;
									edit.putBoolean(
											"isPhotoSet",
											false);
									edit.putBoolean(
											"isLandScapePhotoSet",
											false);
									edit.putBoolean(
											"photochange",
											true);
									KeypadUtilsSky.ispotraitbgcolorchange = false;
									edit.putBoolean(
											"ispotraitbgcolorchange",
											false);
									KeypadUtilsSky.islandscapebgcolorchange = false;
									edit.putBoolean(
											"islandscapebgcolorchange",
											false);
									if (KeypadUtilsSky.isUpHoneycomb) {
										edit.apply();
									} else {
										edit.commit();
									}
									sendBroadcast(themeChangedIntent);
									onBackPressed();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									edit.putBoolean(
											"photochange",
											false);

									// With neither photo flag set, all three setters run: the
									// combined one, then landscape only and portrait only.
									if (!KeypadUtilsSky.isPhotoSet && !KeypadUtilsSky.isLandScapePhotoSet) {
										KeypadUtilsSky
												.setPhotoFromOnlineTheme(getApplicationContext());
									}
									if (!KeypadUtilsSky.isLandScapePhotoSet) {
										KeypadUtilsSky
												.setPhotoFromOnlineThemeLandscapeOnly(getApplicationContext());
									}
									if (!KeypadUtilsSky.isPhotoSet) {
										KeypadUtilsSky
												.setPhotoFromOnlineThemePortraitOnly(getApplicationContext());
									}
									if (KeypadUtilsSky.isUpHoneycomb) {
										edit.apply();
									} else {
										edit.commit();
									}
									sendBroadcast(themeChangedIntent);
									onBackPressed();
								}
							}).show();

		} else {
			// Reached only when all four flags are false, so the photo flags stay false and
			// photochange is set true.
			KeypadUtilsSky.ispotraitbgcolorchange = false;
			edit.putBoolean("ispotraitbgcolorchange",
					false);
			KeypadUtilsSky.islandscapebgcolorchange = false;
			edit.putBoolean("islandscapebgcolorchange",
					false);
			if (KeypadUtilsSky.isPhotoSet || KeypadUtilsSky.isLandScapePhotoSet) {
				if (!KeypadUtilsSky.isLandScapePhotoSet) {
					KeypadUtilsSky.isLandScapePhotoSet = false;
					edit.putBoolean("isLandScapePhotoSet",
							false);
				} else {
					KeypadUtilsSky.isPhotoSet = false;
					edit.putBoolean("isPhotoSet", false);
				}

			} else {
				KeypadUtilsSky.isPhotoSet = false;
				KeypadUtilsSky.isLandScapePhotoSet = false;
				edit.putBoolean("isPhotoSet", false);
				edit.putBoolean("isLandScapePhotoSet", false);
			}
			edit.putBoolean("photochange", true);
			if (KeypadUtilsSky.isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
			sendBroadcast(themeChangedIntent);
			onBackPressed();
		}
		// In the alert case this runs right after show, before the user picks an answer.
		KeypadUtilsSky.selectedOnlineThemeNo = tmpPos;
	}

	/**
	 * context is used only for its package name in the share text and store links.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, final ImageButton btn) {
		final LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popupdialog, null);
		final ListView ls = (ListView) layout.findViewById(R.id.listView1);
		ls.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				R.layout.menu_list_items_green, R.id.textdata, popupMenuItems));

		final PopupWindow mDropdown = new PopupWindow(layout,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		// The popup is focusable and anchored to the top right, offset down by the
		// checkbox_popup_y dimension.
		mDropdown.showAtLocation(btn, Gravity.RIGHT | Gravity.TOP, 0, (int) getResources().getDimension(R.dimen.checkbox_popup_y));
		ls.setOnItemClickListener(new OnItemClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				switch (pos) {
				case 0:
					try {

						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, getResources()
								.getString(R.string.app_name));
						String shareText = "\nLet me recommend you this application\n\n";
						shareText = shareText
								+ "https://play.google.com/store/apps/details?id="
								+ context.getPackageName() + " \n\n";
						i.putExtra(Intent.EXTRA_TEXT, shareText);
						// Failures to start the chooser are ignored; the popup is dismissed either
						// way.
						startActivity(Intent.createChooser(i, "Choose one"));

					} catch (Exception e) {
					}
					mDropdown.dismiss();
					break;
				case 1:
					// Opens the store app by the market scheme and falls back to the web store
					// page when no activity handles it.
					Uri uri = Uri.parse("market://details?id="
							+ context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ context.getPackageName())));
					}
					mDropdown.dismiss();
					break;

				default:
					break;
				}

			}
		});
	}
}
