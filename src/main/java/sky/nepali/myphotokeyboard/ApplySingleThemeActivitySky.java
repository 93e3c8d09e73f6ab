/*
 * Shows the first image of one asset theme folder, marks it with a check when it is already the
 * saved theme, and on apply writes that theme into the shared theme preferences and into static
 * fields of KeypadUtilsSky. Applying starts from the apply button (onClick) or straight from
 * onCreate when the "ByPass" extra is true, which is its default. Both paths stage the same editor
 * entries, show a progress dialog, run ApplySingleTheme after 2 seconds and hide the dialog after
 * 3 seconds. ApplySingleTheme reads the photo and background-colour flags to decide whether to ask
 * about a custom photo and which KeypadUtilsSky photo setter to call, then writes the editor and
 * finishes. The preferences are opened through ListThemeActivitySky.act, so that static must
 * already be set when this screen is created.
 */
package sky.nepali.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import sky.nepali.kb.adapter.StaticKeypadThemeModelSky;
import sky.nepali.online.ListThemeActivitySky;

/*
 * This Activity shows the first theme image inside a particular asset folder
 * and applies that theme when the apply button is tapped.
 */

public class ApplySingleThemeActivitySky extends ActionBarActivity implements
		View.OnClickListener {

	/**
	 * Position passed to the KeypadUtilsSky photo setters and used to index
	 * SimpleIMEServiceSky.char_colorCodes; it is copied from folderPosition before
	 * ApplySingleTheme runs.
	 */
	int tmpPos;
	ImageButton btn_applyTheme;
	/**
	 * Recreated by each showProgress call; dismissed in onPause, onStop and onDestroy so it does
	 * not outlive the activity window.
	 */
	ProgressDialog pd;
	String[] names;
	String folderName, packName;
	/**
	 * The editor is shared by onClick, set_Theme and ApplySingleTheme; entries build up across
	 * them and are only written when ApplySingleTheme calls apply or commit.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	TextView txt_header;
	String path = null;
	Bitmap bm = null;
	ImageView ivCheckBox, ivTheme;
	ArrayList<StaticKeypadThemeModelSky> gridArray = new ArrayList<StaticKeypadThemeModelSky>();
	/**
	 * Static reference set in onCreate and used as the context for the alert dialog and the photo
	 * setters inside delayed callbacks.
	 */
	static Activity act;
	int folderPosition;
	boolean isSelectedAll, isStatic, isFromItemClick;
	String[] themesBg;

	/**
	 * Read from the "ByPass" extra with default true, so the theme is applied without a tap unless
	 * the caller passes false.
	 */
	boolean isByPass = false;
	/**
	 * Order must match the switch positions 0 and 1 in openPopupMenu.
	 */
	String[] popupMenuItems = { "Tell Your Friend", "Rate Us" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display on while this screen is visible, including during the delayed apply.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_apply_single_theme_green);

		act = this;

		Typeface heavystyle = Typeface.createFromAsset(getAssets(), "heavy.otf");
		TextView txt_header = (TextView) findViewById(R.id.keyboardstyletext);
		txt_header.setTypeface(heavystyle);

		// this handles back button of actionbar.
		findViewById(R.id.BackButton).setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						onBackPressed();
					}
				});
		// this implements popup menu code.
		final ImageButton btnPopup = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		btnPopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPopupMenu(ApplySingleThemeActivitySky.this
						.getApplicationContext(), btnPopup);
			}
		});

		prefs = ListThemeActivitySky.act.getSharedPreferences(
				KeypadUtilsSky.THEME_PREFS, MODE_PRIVATE);
		edit = prefs.edit();
		// Saved flag is kept only if the saved folder is this one; otherwise it is cleared below.
		isSelectedAll = prefs.getBoolean("isSelectedAll", false);
		String selectedFolderName = prefs.getString("folderName", "0clouds");

		// The "folderName" extra must be present, since replace is called on it directly; a
		// trailing ".png" is stripped, so "0clouds.png" becomes "0clouds".
		folderName = getIntent().getStringExtra("folderName")
				.replace(".png", "");
		isStatic = getIntent().getBooleanExtra("staticTheme", false);

		if (isSelectedAll) {
			if (!folderName.equals(selectedFolderName))
				isSelectedAll = false;
		}

		folderPosition = getIntent().getIntExtra("folderPosition", 0);

		// If listing fails, names stays null and the loop over names.length below cannot run.
		try {
			// getting all the files names in the asset folder here
			names = listAssetFiles(folderName);
			// getting all the files names in the background asset folder here
			themesBg = listAssetFiles("background");
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A saved keyboard image in the app's files directory, when present, is decoded into bm
		// with 32-bit ARGB pixels.
		File file = new File(getFilesDir().getAbsolutePath()
				+ "/keyboard_image.png");
		// build one model per image of the folder
		for (int i = 0; i < names.length; i++) {
			StaticKeypadThemeModelSky model = new StaticKeypadThemeModelSky();
			model.itemPath = "file:///android_asset/" + folderName + "/"
					+ names[i];
			gridArray.add(model);
		}

		// The saved value has no asset prefix, so it is re-prefixed here to compare with itemPath;
		// default "0clouds/clouds 1.png".
		String selectedTheme = "file:///android_asset/"
				+ prefs.getString("selectedTheme", "0clouds/clouds 1.png");

		if (file.exists()) {
			path = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bm = BitmapFactory.decodeFile(path, opts);
		}

		ivCheckBox = (ImageView) findViewById(R.id.iv_checkbox);
		ivTheme = (ImageView) findViewById(R.id.ivTheme);

		btn_applyTheme = (ImageButton) findViewById(R.id.ApplyTheme);

		TextView headerTitle = (TextView) findViewById(R.id.keyboardstyletext);

		try {

			// The first character is skipped and the next one upper-cased, as is the first letter
			// after the last space. Example "1pink rose": lastIndexOf(" ") is 5, giving "P" +
			// "ink" + " " + "R" + "ose" + " Theme" = "Pink Rose Theme". Without a space, "0clouds"
			// gives "C" + "louds" + " Theme".
			if (folderName.contains(" ")) {

				headerTitle
						.setText(folderName.toUpperCase().subSequence(1, 2)
								+ folderName.substring(2,
										folderName.lastIndexOf(" "))
								+ " "
								+ folderName.substring(
										folderName.lastIndexOf(" ") + 1,
										folderName.lastIndexOf(" ") + 2)
										.toUpperCase()
								+ folderName.substring(
										folderName.lastIndexOf(" ") + 2,
										folderName.length()) + " Theme");
			} else {

				headerTitle.setText(folderName.toUpperCase().subSequence(1, 2)
						+ folderName.substring(2, folderName.length())
						+ " Theme");

			}

		} catch (Exception e) {
			headerTitle.setText("Keyboard Theme");
		}

		btn_applyTheme.setOnClickListener(this);

		// When this folder's first image is the saved theme, the check mark shows and the apply
		// button is disabled so it cannot be applied again.
		if (selectedTheme.equals(gridArray.get(0).itemPath)) {

			ivCheckBox.setVisibility(View.VISIBLE);
			btn_applyTheme.setEnabled(false);
			btn_applyTheme.setClickable(false);
		} else
			ivCheckBox.setVisibility(View.GONE);

		Picasso.with(act).load(gridArray.get(0).itemPath).into(ivTheme);

		// The "packName" extra must be present; getStringExtra returns null for a missing key and
		// toString would then throw.
		packName = getIntent().getStringExtra("packName").toString();

		isByPass = getIntent().getBooleanExtra("ByPass", true);

		if (isByPass) {
			// ApplySingleTheme finishes this screen once the theme is applied (after the photo question, if asked)
			set_Theme();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (pd != null)
			pd.dismiss();

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (pd != null)
			pd.dismiss();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (pd != null)
			pd.dismiss();
	}

	/**
	 * Returns the names of entries directly under the given asset path, as reported by
	 * AssetManager.list.
	 */
	private String[] listAssetFiles(String folderName) throws IOException {
		return getAssets().list(folderName);
	}

	/**
	 * Only btn_applyTheme registers this listener, so any click here means apply.
	 */
	@Override
	public void onClick(View v) {
		ivCheckBox.setVisibility(View.VISIBLE);
		isSelectedAll = false;
		// set false to iscolorcode change if photoset and color code is applied
		// and now applying new theme
		KeypadUtilsSky.isColorCodeChange = false;
		edit.putBoolean("isColorCodeChange", false);
		isFromItemClick = true;
		isFromItemClick = false;
		KeypadUtilsSky.isStatic = isStatic;
		edit.putInt("theme_no", folderPosition);
		edit.putBoolean("isSelectedAll", false);
		edit.putBoolean("staticTheme", isStatic);
		// Stored without the asset prefix; onCreate adds the prefix back when comparing.
		edit.putString("selectedTheme",
				gridArray.get(0).itemPath.replace("file:///android_asset/", ""));
		edit.putString("folderName", folderName);
		edit.putInt("folderPosition", folderPosition);
		edit.putBoolean("onlineThemeSelected", false);
		// Key and top background transparency are reset to 255, the fully opaque alpha value, both
		// in preferences and in the live static fields.
		edit.putInt("KeyTrans", 255);
		KeypadUtilsSky.transparentKey = 255;
		edit.putInt("transparentTopbg", 255);
		KeypadUtilsSky.transparentTopbg = 255;
		edit.putString("packName", getPackageName());
		KeypadUtilsSky.onlineThemeSelected = false;

		tmpPos = folderPosition;

		// For positions 0 to 3 tmpPos equals folderPosition; any other position keeps the
		// folderPosition value copied just above.
		switch (folderPosition) {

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
		// Text and hint colours change only when the array covers tmpPos; with a length of 4 and
		// tmpPos 5 the current colours are left as they are.
		if (SimpleIMEServiceSky.char_colorCodes != null
				&& SimpleIMEServiceSky.char_colorCodes.length > tmpPos) {
			KeypadUtilsSky.textColorCode = KeypadUtilsSky.hintColorCode = SimpleIMEServiceSky.char_colorCodes[tmpPos];
			edit.putInt("textColorCode",
					SimpleIMEServiceSky.char_colorCodes[tmpPos]);
			edit.putInt("hintColorCode",
					SimpleIMEServiceSky.char_colorCodes[tmpPos]);
		}

		showProgress();

		// The Handler is created on the UI thread, so ApplySingleTheme runs on it 2000 ms later;
		// the second post hides the dialog 1000 ms after that.
		new Handler().postDelayed(new Runnable() {
			// apply the theme after 2 sec
			@Override
			public void run() {

				ApplySingleTheme();
			}
		}, 2000);

		new Handler().postDelayed(new Runnable() {
			// hide the progress after 3 sec
			@Override
			public void run() {

				hideProgress();
			}
		}, 3000);

	}

	/**
	 * Not cancelable, so the back key cannot close the dialog while the theme is being applied.
	 */
	private void showProgress() {
		pd = new ProgressDialog(this);
		pd.setMessage("Applying theme...");
		pd.setCancelable(false);

		pd.show();
	}

	private void hideProgress() {
		// Any exception thrown by isShowing or dismiss is ignored, since the activity may already
		// be finishing when this runs.
		try {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Stages the same editor entries and schedules the same delayed apply as onClick; onCreate
	 * calls it in the by-pass case.
	 */
	public void set_Theme() {
		ivCheckBox.setVisibility(View.VISIBLE);
		isSelectedAll = false;
		// set false to iscolorcode change if photoset and color code is applied
		// and now applying new theme
		KeypadUtilsSky.isColorCodeChange = false;
		edit.putBoolean("isColorCodeChange", false);
		isFromItemClick = true;
		isFromItemClick = false;
		KeypadUtilsSky.isStatic = isStatic;
		edit.putInt("theme_no", folderPosition);
		edit.putBoolean("isSelectedAll", false);
		edit.putBoolean("staticTheme", isStatic);
		edit.putString("selectedTheme",
				gridArray.get(0).itemPath.replace("file:///android_asset/", ""));
		edit.putString("folderName", folderName);
		edit.putInt("folderPosition", folderPosition);
		edit.putBoolean("onlineThemeSelected", false);
		edit.putInt("KeyTrans", 255);
		KeypadUtilsSky.transparentKey = 255;
		edit.putInt("transparentTopbg", 255);
		KeypadUtilsSky.transparentTopbg = 255;
		edit.putString("packName", getPackageName());
		KeypadUtilsSky.onlineThemeSelected = false;

		tmpPos = folderPosition;

		switch (folderPosition) {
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
		if (SimpleIMEServiceSky.char_colorCodes != null
				&& SimpleIMEServiceSky.char_colorCodes.length > tmpPos) {
			KeypadUtilsSky.textColorCode = KeypadUtilsSky.hintColorCode = SimpleIMEServiceSky.char_colorCodes[tmpPos];
			edit.putInt("textColorCode",
					SimpleIMEServiceSky.char_colorCodes[tmpPos]);
			edit.putInt("hintColorCode",
					SimpleIMEServiceSky.char_colorCodes[tmpPos]);
		}

		showProgress();

		new Handler().postDelayed(new Runnable() {
			// apply the theme after 2 sec
			@Override
			public void run() {

				ApplySingleTheme();
			}
		}, 2000);

		new Handler().postDelayed(new Runnable() {
			// hide the progress after 3 sec
			@Override
			public void run() {

				hideProgress();
			}
		}, 3000);

	}

	public void ApplySingleTheme() {

		// The question is asked only for a non-static theme while a portrait or landscape photo,
		// or a portrait or landscape background colour, is set.
		if (!isStatic
				&& (KeypadUtilsSky.isPhotoSet
						|| KeypadUtilsSky.isLandScapePhotoSet
						|| KeypadUtilsSky.ispotraitbgcolorchange || KeypadUtilsSky.islandscapebgcolorchange)) {

			// this intent control next activity to go back.
			Intent bcktomain = new Intent(this, ListThemeActivitySky.class);
			bcktomain.putExtra("tmpPos", tmpPos);
			bcktomain.putExtra("isphoto", true);

			startActivity(bcktomain);

			AlertDialog.Builder builder = new AlertDialog.Builder(act);
			builder.setCancelable(false);
			builder.setMessage(R.string.Alert_string)
					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// "Yes" calls setPhoto and clears all four photo and colour
									// flags, both in memory and in the editor.
									KeypadUtilsSky.setPhoto(act, tmpPos);

									KeypadUtilsSky.isPhotoSet = false;
									KeypadUtilsSky.isLandScapePhotoSet = false;
									edit.putBoolean("isPhotoSet", false);
									edit.putBoolean("isLandScapePhotoSet",
											false);

									KeypadUtilsSky.ispotraitbgcolorchange = false;
									edit.putBoolean("ispotraitbgcolorchange",
											false);

									KeypadUtilsSky.islandscapebgcolorchange = false;
									edit.putBoolean(
											"islandscapebgcolorchange", false);

									// apply writes the preferences asynchronously and commit
									// synchronously; KeypadUtilsSky.isUpHoneycomb picks which one
									// is used.
									if (KeypadUtilsSky.isUpHoneycomb)
										edit.apply();
									else
										edit.commit();

									finish();
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// "No" chooses a setter from the photo flags: neither set
									// calls setPhoto, only portrait set calls
									// setPhotoLandscapeOnly, and landscape set clears isPhotoSet
									// and calls setPhotoPortraitOnly.
									if (!KeypadUtilsSky.isPhotoSet
											&& !KeypadUtilsSky.isLandScapePhotoSet) {
										KeypadUtilsSky.setPhoto(act, tmpPos);

										KeypadUtilsSky.isPhotoSet = false;
										KeypadUtilsSky.isLandScapePhotoSet = false;
										edit.putBoolean("isPhotoSet", false);
										edit.putBoolean("isLandScapePhotoSet",
												false);
									} else if (!KeypadUtilsSky.isLandScapePhotoSet) {

										KeypadUtilsSky.isLandScapePhotoSet = false;
										edit.putBoolean("isLandScapePhotoSet",
												false);

										KeypadUtilsSky
												.setPhotoLandscapeOnly(act,
														tmpPos);

									} else {

										KeypadUtilsSky.isPhotoSet = false;
										edit.putBoolean("isPhotoSet", false);

										KeypadUtilsSky
												.setPhotoPortraitOnly(act,
														tmpPos);
									}

									if (KeypadUtilsSky.isUpHoneycomb)
										edit.apply();
									else
										edit.commit();

									finish();
								}
							}).show();
		} else {

			// Non-static theme with no photo or colour flag set: the background colour flags are
			// cleared, the same setter choice as "No" is made, and the activity finishes.
			if (!isStatic) {

				KeypadUtilsSky.ispotraitbgcolorchange = false;
				edit.putBoolean("ispotraitbgcolorchange", false);

				KeypadUtilsSky.islandscapebgcolorchange = false;
				edit.putBoolean("islandscapebgcolorchange", false);

				if (!KeypadUtilsSky.isPhotoSet
						&& !KeypadUtilsSky.isLandScapePhotoSet) {
					KeypadUtilsSky.setPhoto(act, tmpPos);

					KeypadUtilsSky.isPhotoSet = false;
					KeypadUtilsSky.isLandScapePhotoSet = false;
					edit.putBoolean("isPhotoSet", false);
					edit.putBoolean("isLandScapePhotoSet", false);
				} else if (!KeypadUtilsSky.isLandScapePhotoSet) {

					KeypadUtilsSky.isLandScapePhotoSet = false;
					edit.putBoolean("isLandScapePhotoSet", false);

					KeypadUtilsSky.setPhotoLandscapeOnly(act, tmpPos);

				} else {

					KeypadUtilsSky.isPhotoSet = false;
					edit.putBoolean("isPhotoSet", false);

					KeypadUtilsSky.setPhotoPortraitOnly(act, tmpPos);
				}

				if (KeypadUtilsSky.isUpHoneycomb)
					edit.apply();
				else
					edit.commit();

				finish();
			} else {

				// Static theme: the same setter choice is made, but no photo flag is put into the
				// editor here.
				if (!KeypadUtilsSky.isPhotoSet
						&& !KeypadUtilsSky.isLandScapePhotoSet) {
					KeypadUtilsSky.setPhoto(act, tmpPos);

				} else if (!KeypadUtilsSky.isLandScapePhotoSet) {

					KeypadUtilsSky.isLandScapePhotoSet = false;

					KeypadUtilsSky.setPhotoLandscapeOnly(act, tmpPos);

				} else {

					KeypadUtilsSky.setPhotoPortraitOnly(act, tmpPos);

				}

				finish();

			}

		}
		// Runs after every branch, including straight after the dialog is shown and before the
		// user answers, so the editor is written here and again by the dialog button.
		edit.putInt("tmpPos", tmpPos);
		KeypadUtilsSky.selectedThemeNo = folderPosition;
		if (KeypadUtilsSky.isUpHoneycomb)
			edit.apply();
		else
			edit.commit();

	}

	/**
	 * Shows a focusable popup at the top-right of the window, its y offset taken from the
	 * checkbox_popup_y dimension, listing popupMenuItems.
	 */
	@SuppressLint("NewApi")
	public void openPopupMenu(final Context context, ImageButton btn) {

		final PopupWindow mDropdown;

		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.popupdialog, null);

		// this is to provide data to popup in listview

		ListView ls = (ListView) layout.findViewById(R.id.listView1);
		ls.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
				R.layout.menu_list_items_green, R.id.textdata, popupMenuItems));

		mDropdown = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A non-null background lets the focusable popup close on outside touches and the back
		// key.
		mDropdown.setBackgroundDrawable(new BitmapDrawable());
		mDropdown.setAnimationStyle(R.style.PauseDialogAnimation);
		mDropdown.showAtLocation(btn, Gravity.RIGHT | Gravity.TOP, 0,
				(int) getResources().getDimension(R.dimen.checkbox_popup_y));

		ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				switch (pos) {

				// Shares a plain-text recommendation with the store link for this package through
				// a chooser; any failure is ignored and the popup still closes.
				case 0:
					try {
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT,
								getResources().getString(R.string.app_name));
						String shareText = "\nLet me recommend you this application\n\n";
						shareText = shareText
								+ "https://play.google.com/store/apps/details?id=";
						shareText = shareText + context.getPackageName() + " \n\n";
						i.putExtra(Intent.EXTRA_TEXT, shareText);
						startActivity(Intent.createChooser(i, "Choose one"));
					} catch (Exception e) {
					}
					mDropdown.dismiss();

					break;

				case 1:
					// Opens the store app through the market scheme, and falls back to the web
					// store address when no activity handles that scheme.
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
