/*
 * Switches the keyboard theme each time a broadcast arrives, by updating the static theme state in
 * KeypadUtilsSky and the THEME_PREFS preferences. There are three paths: when the "isOnline" extra
 * is false it steps to the next bundled asset theme; when it is true and not from an alarm it
 * applies the online theme described by the intent's extras; when it is true and from an alarm it
 * steps to the next online theme. Each path puts its changes on one editor, and some paths start a
 * background task that sets the keyboard photo. That editor is written once, at the end of
 * onReceive.
 */
package sky.nepali.receivers;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import java.io.IOException;

import sky.nepali.myphotokeyboard.KeypadUtilsSky;
import sky.nepali.myphotokeyboard.SimpleIMEServiceSky;

public class MyThemeSelectReceiverSky extends BroadcastReceiver {

    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    int positionTheme;
    boolean isStatic, isOnlineSelected, fromAlarm;
    Context mContext;

    @TargetApi(9)
    @Override
    public void onReceive(Context context, Intent intent) {

        prefs = context.getSharedPreferences(KeypadUtilsSky.THEME_PREFS, Context.MODE_PRIVATE);
        mContext = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Screen size is stored in KeypadUtilsSky statics before any photo work starts, so the
        // background tasks below can read it.
        KeypadUtilsSky.w = metrics.widthPixels;
        KeypadUtilsSky.h = metrics.heightPixels;

        edit = prefs.edit();
        // A theme switch clears the flag that FontTabSky sets to true when the user picks a text
        // color by hand.
        edit.putBoolean("isColorCodeChange", false);

        // With FLAG_CANCEL_CURRENT, any existing broadcast PendingIntent that matches this intent
        // and request code 0 is cancelled before a new one is made.
        PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        isOnlineSelected = intent.getBooleanExtra("isOnline", false);

        fromAlarm = intent.getBooleanExtra("fromAlarm", false);
        if (!isOnlineSelected) {
            // The next theme is the stored index plus one, wrapping to 0 when it reaches the
            // number of entries in the asset folder. With 7 entries and theme_no 6, postion
            // becomes 7 and then 0. If listing the folder fails, totalsubTheme stays 0, so postion
            // always resets to 0.
            int postion = prefs.getInt("theme_no", 0) + 1;
            int folderPosition = 0;
            folderPosition = prefs.getInt("folderPosition", 0);
            String tmpFolderName = prefs.getString("folderName", "1glass");
            isStatic = prefs.getBoolean("staticTheme", false);
            int totalsubTheme = 0;
            try {
                totalsubTheme = context.getAssets().list(tmpFolderName).length;
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (postion >= totalsubTheme) {
                postion = 0;
            }

            edit.putInt("theme_no", postion);
            int tmpPos = postion;
            // Folders 1 and 2 shift the index by 7 and 14, and any other folder adds nothing. For
            // example, folder 2 with postion 3 gives tmpPos 17, which is used as the index into
            // char_colorCodes below.
            switch (folderPosition) {
                case 1:
                    tmpPos += 7;
                    break;
                case 2:
                    tmpPos += 14;
                    break;
                default:
                    break;
            }

            edit.putInt("tmpPos", tmpPos);
            positionTheme = tmpPos;
            boolean isRepeatAll = prefs.getBoolean("isAllRepeat", false);
            if (isRepeatAll) {
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {

                        // The flags are read again after each call, so the orientation-only calls
                        // run just for the orientations that are still unset at that point.
                        if (!KeypadUtilsSky.isPhotoSet && !KeypadUtilsSky.isLandScapePhotoSet) {
                            KeypadUtilsSky.setPhoto(mContext, positionTheme);
                        }

                        if (!KeypadUtilsSky.isLandScapePhotoSet) {
                            KeypadUtilsSky.setPhotoLandscapeOnly(mContext, positionTheme);
                        }
                        if (!KeypadUtilsSky.isPhotoSet)
                            KeypadUtilsSky.setPhotoPortraitOnly(mContext, positionTheme);

                        return null;
                    }
                }.execute();
            }
            KeypadUtilsSky.selectedThemeNo = postion;
            // Text and hint colors both come from the same char_colorCodes entry. A tmpPos past
            // the end of that array throws ArrayIndexOutOfBoundsException.
            KeypadUtilsSky.textColorCode = SimpleIMEServiceSky.char_colorCodes[tmpPos];
            KeypadUtilsSky.hintColorCode = SimpleIMEServiceSky.char_colorCodes[tmpPos];
            edit.putBoolean("onlineThemeSelected", false);
            edit.putInt("textColorCode", KeypadUtilsSky.textColorCode);
            edit.putInt("hintColorCode", KeypadUtilsSky.hintColorCode);
            KeypadUtilsSky.onlineThemeSelected = false;
        }
        // Online theme
        else {
            KeypadUtilsSky.onlineThemeSelected = true;
            if (!fromAlarm) {
                edit.putBoolean("onlineThemeSelected", true);
                edit.putBoolean("isSelectAll", intent.getBooleanExtra("isSelectAll", false));

                KeypadUtilsSky.onlineSelectedThemePackageName = intent.getStringExtra("onlineSelectedPackageName");

                KeypadUtilsSky.textColorCode = intent.getIntExtra("textColorCode", Color.WHITE);
                // Both colors are read from the "textColorCode" extra, so on this path the hint
                // color always equals the text color. Both fall back to white when the extra is
                // absent.
                KeypadUtilsSky.hintColorCode = intent.getIntExtra("textColorCode", Color.WHITE);
                KeypadUtilsSky.selectedOnlineThemeNo = intent.getIntExtra("onlineSelectedThemeNo", 0);

                edit.putInt("textColorCode", KeypadUtilsSky.textColorCode);
                edit.putInt("hintColorCode", KeypadUtilsSky.hintColorCode);

                edit.putInt("onlineSelectedThemeNo", KeypadUtilsSky.selectedOnlineThemeNo);
                // The same online theme number is saved under three keys, and theme_no is one of
                // them.
                edit.putInt("theme_no", KeypadUtilsSky.selectedOnlineThemeNo);
                edit.putInt("selectedThemeNoOnline", KeypadUtilsSky.selectedOnlineThemeNo);

                edit.putString("onlineSelectedThemePackageName", KeypadUtilsSky.onlineSelectedThemePackageName);
                // The photo is rebuilt from the online theme only when the "photochange"
                // preference is true.
                boolean isImageTheme = prefs.getBoolean("photochange", false);
                if (isImageTheme) {
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {

                            if (!KeypadUtilsSky.isPhotoSet && !KeypadUtilsSky.isLandScapePhotoSet) {
                                KeypadUtilsSky.setPhotoFromOnlineTheme(mContext);
                            }

                            if (!KeypadUtilsSky.isLandScapePhotoSet) {
                                KeypadUtilsSky.setPhotoFromOnlineThemeLandscapeOnly(mContext);
                            }
                            if (!KeypadUtilsSky.isPhotoSet)
                                KeypadUtilsSky.setPhotoFromOnlineThemePortraitOnly(mContext);

                            return null;

                        }
                    }.execute();
                }
            } else {
                // This is the alarm path: it steps to the next online theme and wraps at
                // totalOnlineThemes. With 5 themes, number 4 becomes 5 and then 0.
                KeypadUtilsSky.selectedOnlineThemeNo++;
                if (KeypadUtilsSky.selectedOnlineThemeNo >= KeypadUtilsSky.totalOnlineThemes)
                    KeypadUtilsSky.selectedOnlineThemeNo = 0;

                if (prefs.getBoolean("isAllRepeat", false)) {
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {

                            if (!KeypadUtilsSky.isPhotoSet && !KeypadUtilsSky.isLandScapePhotoSet) {
                                KeypadUtilsSky.setPhotoFromOnlineTheme(mContext);
                            }

                            if (!KeypadUtilsSky.isLandScapePhotoSet) {
                                KeypadUtilsSky.setPhotoFromOnlineThemeLandscapeOnly(mContext);
                            }
                            if (!KeypadUtilsSky.isPhotoSet)
                                KeypadUtilsSky.setPhotoFromOnlineThemePortraitOnly(mContext);

                            return null;
                        }
                    }.execute();
                }
                edit.putInt("theme_no", KeypadUtilsSky.selectedOnlineThemeNo);
                edit.putInt("onlineSelectedThemeNo", KeypadUtilsSky.selectedOnlineThemeNo);
                edit.putInt("selectedThemeNoOnline", KeypadUtilsSky.selectedOnlineThemeNo);
                int textColor = Color.WHITE;
                try {
                    // The text color is the centre pixel of colorcode.png in the theme<N> folder
                    // under onlineSelectedThemePackageName. A 100x60 image is sampled at (50, 30).
                    // If decoding fails, the null bitmap throws, the exception is swallowed, and
                    // the color stays white.
                    Bitmap colorBim = BitmapFactory.decodeFile(KeypadUtilsSky.onlineSelectedThemePackageName
                            + "/" + "theme" + KeypadUtilsSky.selectedOnlineThemeNo + "/" + "colorcode.png");
                    int w = colorBim.getWidth();
                    int h = colorBim.getHeight();
                    textColor = colorBim.getPixel(w / 2, h / 2);
                } catch (Exception e) {
                }

                KeypadUtilsSky.hintColorCode = textColor;
                KeypadUtilsSky.textColorCode = textColor;
                edit.putInt("textColorCode", KeypadUtilsSky.textColorCode);
                edit.putInt("hintColorCode", KeypadUtilsSky.hintColorCode);
            }
        }
        // apply() writes to disk in the background, while commit() writes synchronously.
        if (KeypadUtilsSky.isUpHoneycomb)
            edit.apply();
        else edit.commit();
    }
}
