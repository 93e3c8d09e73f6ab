/*
 * Keeps the keyboard's settings and theme state in public static fields shared by the input
 * service, the views and the activities. setStaticVariables reloads them from THEME_PREFS and must
 * run before they are read; the service's onCreate calls it first. The same class holds small
 * helpers: dp-to-pixel conversion, bitmap sample size, and turning media URIs into file paths
 * through MediaStore's DATA column. The setPhoto family takes a built-in asset or an online pack's
 * background.png. It scales the image for portrait and/or landscape and saves the PNG files that
 * SimpleIMEServiceSky.setTheme loads.
 */
package sky.nepali.myphotokeyboard;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;

import org.json.JSONArray;

public class KeypadUtilsSky {
	/**
	 * The one preferences file that the service, this class and the settings screen all read and
	 * write.
	 */
	public static final String THEME_PREFS = "THEME_PREFS";
	public static String SDPATH, rootPath, onlineSelectedThemePackageName, selectLangName = "Nepali", tempTemplateItem;
	public static int CurrentBackroundColor, CurrentFontColor, CurrentFontStyle, CurrentLang;
	/**
	 * -1 means no height was chosen: the keyboard then takes a third of the long screen side in
	 * portrait and half the short side in landscape.
	 */
	public static int DynamicKeyboardHeight = -1, DynamicKeyboardHeightLandScape = -1;
	public static int HourNotification = 10, MinuteNotification, SecondNotification;
	public static int NOTIFICATION_ID = 1, Noti_ID = 2;
	public static int backgroundColorsetid, backgroundColorsetidLand, defaultBgColor, flg_lang_change;
	/**
	 * writeBackground sets w to the short screen side and h to the long one.
	 */
	public static int h, w, progress = 50, progressDefault = 1, progressDefaultLand = 2, suggestiontextsize = 15;
	public static int textColorCode = Color.WHITE, hintColorCode = Color.WHITE;
	public static int transparentKey = 255, transparentTopbg = 255;
	public static int selectedLang, selectedOnlineThemeNo, selectedThemeNo, totalOnlineThemes;
	public static long afterthisdayShowNotificationForPotrait, iferaseNoficationThenCallMilliSecond;
	/**
	 * 24L keeps the arithmetic in long: 86,400,000 ms a day, 604,800,000 for seven.
	 */
	public static long onDayMilisecond = 24L * 60 * 60 * 1000, sevendayMillisecond = 7 * onDayMilisecond;
	public static float mFxVolume = 0.5f;
	public static boolean SuggestionView = true, dictionaryisLoad, emojisupport, fiveminNofication;
	public static boolean isCapsOn = true, isColorCodeChange, isComeFromBootingActivity, isFromBoot;
	public static boolean isLandScapePhotoSet, isPhotoSet, isSearchOpen, isSoundOn = true, isStatic;
	public static boolean isUpHoneycomb = true, isVibrateOn = true, islandscapebgcolorchange, ispotraitbgcolorchange;
	public static boolean onlineThemeSelected;
	public static ArrayList<String> SuggestionWords = new ArrayList<String>();
	/**
	 * Entries are "name.index"; setStaticVariables replaces them with the stored JSON list.
	 */
	public static ArrayList<String> langueges = new ArrayList<String>(Arrays.asList("Nepali.0", "English.1"));
	/**
	 * Indexed by CurrentFontStyle, 0 to 9.
	 */
	public static String[] fontFromAsset = { "fonts/font1.ttf", "fonts/font2.ttf", "fonts/font3.ttf",
			"fonts/font4.ttf", "fonts/font5.ttf",
			"fonts/font6.ttf", "fonts/font7.ttf", "fonts/font8.ttf", "fonts/font9.ttf", "fonts/font10.ttf" };
	public static Timer timer = new Timer();

	public static void setStaticVariables(Context context) {
		SharedPreferences p = context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
		rootPath = context.getFilesDir().getAbsolutePath();
		// The defaults match the fields' starting values. Several keys differ from the field names
		// (KeyTrans, CurrFontStyle, suggetiontextsize), so writers must use exactly these keys.
		textColorCode = p.getInt("textColorCode", Color.WHITE);
		hintColorCode = p.getInt("hintColorCode", Color.WHITE);
		transparentKey = p.getInt("KeyTrans", 255);
		transparentTopbg = p.getInt("transparentTopbg", 255);
		isPhotoSet = p.getBoolean("isPhotoSet", false);
		isLandScapePhotoSet = p.getBoolean("isLandScapePhotoSet", false);
		ispotraitbgcolorchange = p.getBoolean("ispotraitbgcolorchange", false);
		islandscapebgcolorchange = p.getBoolean("islandscapebgcolorchange", false);
		defaultBgColor = p.getInt("defaultBgColor", 0);
		backgroundColorsetid = p.getInt("backgroundColorsetid", 0);
		backgroundColorsetidLand = p.getInt("backgroundColorsetidLand", 0);
		onlineThemeSelected = p.getBoolean("onlineThemeSelected", false);
		onlineSelectedThemePackageName = p.getString("onlineSelectedThemePackageName", null);
		selectedOnlineThemeNo = p.getInt("onlineSelectedThemeNo", 0);
		selectedThemeNo = p.getInt("theme_no", 0);
		isStatic = p.getBoolean("staticTheme", false);
		CurrentFontStyle = p.getInt("CurrFontStyle", 0);
		CurrentFontColor = p.getInt("CurrFontColor", 0);
		CurrentLang = p.getInt("CurrLang", 0);
		selectedLang = p.getInt("SelectLang", 0);
		selectLangName = p.getString("SelectLangName", "Nepali");
		try {
			// Parsing comes before clear(), so a value that does not parse leaves the current list
			// in place.
			JSONArray a = new JSONArray(p.getString("SelectedLanguages", "[\"Nepali.0\",\"English.1\"]"));
			langueges.clear();
			for (int i = 0; i < a.length(); i++)
				langueges.add(a.getString(i));
		} catch (Exception e) {
		}
		flg_lang_change = p.getInt("flg_lang_change", 0);
		isCapsOn = p.getBoolean("capsEnable", true);
		isVibrateOn = p.getBoolean("vibEnable", true);
		isSoundOn = p.getBoolean("soundEnable", true);
		SuggestionView = p.getBoolean("suggestionEnable", true);
		mFxVolume = p.getFloat("soundLevel", 0.5f);
		progress = p.getInt("progress", 50);
		DynamicKeyboardHeight = p.getInt("keyboardHeight", -1);
		DynamicKeyboardHeightLandScape = p.getInt("keyboardHeightLand", -1);
		progressDefault = p.getInt("progressDefault", 1);
		progressDefaultLand = p.getInt("progressDefaultLand", 2);
		suggestiontextsize = p.getInt("suggetiontextsize", 15);
		isColorCodeChange = p.getBoolean("isColorCodeChange", false);
		// Emoji default to on from KitKat (API 19) up.
		emojisupport = p.getBoolean("emojisupport", Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT); // as the home screen sets it
		// The current SDPATH is the default, so an unset key leaves it unchanged.
		SDPATH = p.getString("sdpath", SDPATH);
		fiveminNofication = p.getBoolean("fiveMinNoti", false);
		iferaseNoficationThenCallMilliSecond = p.getLong("tomorrowMili", 0);
		afterthisdayShowNotificationForPotrait = p.getLong("CurrentMiliSeconds", 0);
	}

	/**
	 * Scales by the screen density and truncates: 48 dp at density 2.0 gives 96 px.
	 */
	public static int DpToPx(Context context, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public static int pxFromDp(Context context, int dp) {
		return DpToPx(context, dp);
	}

	/**
	 * Doubles while the halved image still meets both required sizes. A 4000x3000 source with a
	 * 1000x750 request gives 2, then 4; at 8 the height would be 375 < 750, so the result is 4.
	 * options must already carry outWidth and outHeight.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		while (options.outHeight / (inSampleSize * 2) >= reqHeight
				&& options.outWidth / (inSampleSize * 2) >= reqWidth)
			inSampleSize *= 2;
		return inSampleSize;
	}

	public static String getRealPathFromURI(Context context, Uri uri) {
		// The URI itself is queried for the DATA column, with no selection.
		return dataColumn(context, uri, null, null);
	}

	public static String getPathFromUriLolipop(Context context, Uri uri) {
		// The document id has the form "type:id", and the part after the colon is used as the
		// MediaStore _id; an id with no colon makes the [1] index throw.
		String id = DocumentsContract.getDocumentId(uri).split(":")[1];
		return dataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[] { id });
	}

	private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
		Cursor c = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				selection, args, null);
		try {
			// An empty result makes getString throw; finally closes the cursor in every case.
			c.moveToFirst();
			return c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		} finally {
			c.close();
		}
	}

	public static void getMobileData(Context context) {
		new NepaliDictionaryLoadTaskSky(context, 1).getMobileData();
	}

	public static boolean isEnglishCharacter() { return CurrentLang == 1; }

	public static String getCurrentProcess(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningTasks(1) returns just the front task; its top activity's package is the
		// result.
		return am.getRunningTasks(1).get(0).topActivity.getPackageName();
	}

	/**
	 * Assumes the service is running and its languages panel has been inflated, as gridLayoutClick
	 * does before calling this.
	 */
	public static void setLangAdapter(Context context) {
		// the ticked languages in the keyboard's languages panel
		((android.widget.ListView) ((SimpleIMEServiceSky) SimpleIMEServiceSky.ims).langsPanel.findViewById(R.id.keypadLangList))
				.setAdapter(new sky.nepali.kb.adapter.KeypadAdapterSky(context, langueges));
	}

	public static void setPhoto(Context context, int theme) {
		// Both orientations; the two wrappers below write only one.
		setPhoto(context, theme, true, true);
	}

	public static void setPhotoPortraitOnly(Context context, int theme) {
		setPhoto(context, theme, true, false);
	}

	public static void setPhotoLandscapeOnly(Context context, int theme) {
		setPhoto(context, theme, false, true);
	}

	public static void setPhotoFromOnlineTheme(Context context) {
		// Same three choices as setPhoto, but the image comes from the selected online pack.
		setOnlinePhoto(context, true, true);
	}

	public static void setPhotoFromOnlineThemePortraitOnly(Context context) {
		setOnlinePhoto(context, true, false);
	}

	public static void setPhotoFromOnlineThemeLandscapeOnly(Context context) {
		setOnlinePhoto(context, false, true);
	}

	private static void setPhoto(Context context, int theme, boolean portrait, boolean land) {
		try {
			// Asset names are sorted, and theme indexes that order; an out-of-range theme ends in
			// the catch and writes nothing.
			String[] names = context.getAssets().list("background");
			Arrays.sort(names);
			writeBackground(context, context.getAssets().open("background/" + names[theme]), portrait, land);
		} catch (Exception e) {
		}
	}

	private static void setOnlinePhoto(Context context, boolean portrait, boolean land) {
		try {
			// The pack directory plus "/theme<N>/background.png": theme 3 reads
			// ".../theme3/background.png".
			writeBackground(context, new FileInputStream(onlineSelectedThemePackageName + "/theme"
					+ selectedOnlineThemeNo + "/background.png"), portrait, land);
		} catch (Exception e) {
		}
	}

	// the keyboard's background files, sized as ImageCropActivitySky sizes a cropped photo
	private static void writeBackground(Context context, InputStream in, boolean portrait, boolean land)
			throws Exception {
		Bitmap bmp = BitmapFactory.decodeStream(in);
		in.close();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Short and long sides, whatever the current orientation, so both files get the right
		// shape however the device is held. On 1080x1920 with no chosen heights, portrait is
		// 1080x640 and landscape 1920x540.
		w = Math.min(dm.widthPixels, dm.heightPixels);
		h = Math.max(dm.widthPixels, dm.heightPixels);
		if (portrait)
			writePng(Bitmap.createScaledBitmap(bmp, w, DynamicKeyboardHeight == -1 ? h / 3
					: DynamicKeyboardHeight, false), new File(context.getFilesDir(), "keyboard_image.png"));
		if (land)
			writePng(Bitmap.createScaledBitmap(bmp, h, DynamicKeyboardHeightLandScape == -1 ? w / 2
					: DynamicKeyboardHeightLandScape, false), new File(context.getFilesDir(), "keyboard_image_land.png"));
	}

	private static void writePng(Bitmap bmp, File file) throws Exception {
		// Replaces any existing file of that name.
		FileOutputStream fos = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		fos.close();
	}
}
