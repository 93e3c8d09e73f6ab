package sky.nepali.myphotokeyboard;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Timer;

public class KeypadUtilsSky {
	public static final String THEME_PREFS = "THEME_PREFS";
	public static String SDPATH, rootPath, onlineSelectedThemePackageName, selectLangName, tempTemplateItem;
	public static int CurrentBackroundColor, CurrentFontColor, CurrentFontStyle, CurrentLang;
	public static int DynamicKeyboardHeight = -1, DynamicKeyboardHeightLandScape = -1;
	public static int HourNotification, MinuteNotification, SecondNotification;
	public static int NOTIFICATION_ID = 1, Noti_ID = 2;
	public static int backgroundColorsetid, backgroundColorsetidLand, defaultBgColor, flg_lang_change;
	public static int h, w, progress, progressDefault = 1, progressDefaultLand = 2, suggestiontextsize;
	public static int textColorCode = Color.WHITE, hintColorCode = Color.WHITE;
	public static int transparentKey = 255, transparentTopbg = 255;
	public static int selectedLang, selectedOnlineThemeNo, selectedThemeNo, totalOnlineThemes;
	public static long afterthisdayShowNotificationForPotrait, iferaseNoficationThenCallMilliSecond;
	public static long onDayMilisecond = 24L * 60 * 60 * 1000, sevendayMillisecond = 7 * onDayMilisecond;
	public static float mFxVolume;
	public static boolean SuggestionView = true, dictionaryisLoad, emojisupport, fiveminNofication;
	public static boolean isCapsOn = true, isColorCodeChange, isComeFromBootingActivity, isFromBoot;
	public static boolean isLandScapePhotoSet, isPhotoSet, isSearchOpen, isSoundOn = true, isStatic;
	public static boolean isUpHoneycomb = true, isVibrateOn = true, islandscapebgcolorchange, ispotraitbgcolorchange;
	public static boolean onlineThemeSelected;
	public static ArrayList<String> SuggestionWords = new ArrayList<String>();
	public static ArrayList<String> langueges = new ArrayList<String>();
	public static String[] fontFromAsset = {};
	public static Timer timer = new Timer();

	public static void setStaticVariables(Context context) {}
	public static int DpToPx(Context context, int dp) { return dp; }
	public static int pxFromDp(Context context, int dp) { return dp; }
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) { return 1; }
	public static String getRealPathFromURI(Context context, Uri uri) { return null; }
	public static String getPathFromUriLolipop(Context context, Uri uri) { return null; }
	public static void getMobileData(Context context) {}
	public static boolean isEnglishCharacter() { return CurrentLang == 1; }
	public static void getCurrentProcess(Context context) {}
	public static void setLangAdapter(Context context) {}
	public static void setPhoto(Context context, int theme) {}
	public static void setPhotoPortraitOnly(Context context, int theme) {}
	public static void setPhotoLandscapeOnly(Context context, int theme) {}
	public static void setPhotoFromOnlineTheme(Context context) {}
	public static void setPhotoFromOnlineThemePortraitOnly(Context context) {}
	public static void setPhotoFromOnlineThemeLandscapeOnly(Context context) {}
}
