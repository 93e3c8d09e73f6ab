/*
 * Runs without a screen at boot or start and then finishes at once. It resets the
 * dictionary-loaded flag and refreshes KeypadUtilsSky statics. It arms the photo-reminder alarm,
 * gathers contact names and user dictionary words into KeypadUtilsSky.SuggestionWords, and starts
 * DictionaryLoadingTaskSky on the dictionary file of the selected language. The static act points
 * to the live instance until it is destroyed.
 */
package sky.nepali.myphotokeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.UserDictionary;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.Calendar;

import sky.nepali.kb.asynctasks.DictionaryLoadingTaskSky;

public class StartBootKeypadActivitySky extends Activity {

    public static StartBootKeypadActivitySky act;

    protected void onDestroy() {
        // Clears the static only if it still refers to this instance, so a newer instance's
        // reference survives.
        if (act == this) {
            act = null;
        }
        System.gc();
        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeypadUtilsSky.dictionaryisLoad = false;
        act = this;
        KeypadUtilsSky.setStaticVariables(StartBootKeypadActivitySky.this);

        SharedPreferences sprefs = getSharedPreferences(
                KeypadUtilsSky.THEME_PREFS, Context.MODE_PRIVATE);
        // The stored "isSelectedAll" flag decides whether the boot flag is raised for other code.
        if (sprefs.getBoolean("isSelectedAll", false)) {
            KeypadUtilsSky.isFromBoot = true;
        }
        NotificationSet();
        try {
            getMobileData();
            try {
                String lang = KeypadUtilsSky.langueges
                        .get(KeypadUtilsSky.selectedLang);

                // Dictionary name is the language text up to the first "(", or else up to the
                // first "."; "(" is checked first. For example, "Hindi (India)" gives "Hindi ",
                // with the trailing space, and the path ends in "/dictionaries/Hindi .txt".
                String cutname = lang;
                if (lang.contains("(")) {
                    cutname = lang.substring(0, lang.indexOf("(", 0));
                } else if (lang.contains(".")) {
                    cutname = lang.substring(0, lang.indexOf(".", 0));
                }
                File f = new File(KeypadUtilsSky.rootPath + "/dictionaries/"
                        + cutname + ".txt");
                Log.d("main", "file exist? " + f.exists() + "  FilePAth: "
                        + f.getAbsolutePath());
                if (f.exists()) {

                    // From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread
                    // pool executor is asked for explicitly.
                    if (KeypadUtilsSky.isUpHoneycomb) {
                        new DictionaryLoadingTaskSky(
                                this.getApplicationContext())
                                .executeOnExecutor(
                                        AsyncTask.THREAD_POOL_EXECUTOR, f);
                    } else {

                        new DictionaryLoadingTaskSky(
                                this.getApplicationContext()).execute(f);
                    }

                }
            } catch (NumberFormatException e) {
                Log.d("main", "Numberformat exception");

            }
        } catch (Exception e) {
            Log.d("main", "dictionary not loaded " + e);
        }


        // Finishes right after starting the async load; the task gets the application context, not
        // this activity.
        finish();
    }

    /**
     * Fills SuggestionWords from two sources, contact display names and user dictionary words. A
     * text containing a space is split on single spaces and each piece is added. Each sources
     * block has its own catch, so a failure reading contacts still lets the user dictionary be
     * read.
     */
    public void getMobileData() {

        try {
            ContentResolver cr = getContentResolver();
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
                    null, null, null);
            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {

                    String name = cur
                            .getString(cur
                                    .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // Null names are skipped; the contains check before each add keeps
                    // SuggestionWords free of duplicates.
                    if (name == null) {
                    } else if (name.contains(" ")) {
                        String[] splitdata = name.split(" ");
                        for (int i = 0; i < splitdata.length; i++) {
                            if (KeypadUtilsSky.SuggestionWords
                                    .contains(splitdata[i])) {
                            } else {

                                KeypadUtilsSky.SuggestionWords
                                        .add(splitdata[i]);
                            }
                        }
                    } else {
                        if (KeypadUtilsSky.SuggestionWords.contains(name)) {

                        } else {

                            KeypadUtilsSky.SuggestionWords.add(name);
                        }
                    }
                }
            }
            cur.close();
        } catch (Exception e) {
        }

        try {
            Uri dic = UserDictionary.Words.CONTENT_URI;
            Cursor cursor = getContentResolver().query(dic, null, null, null,
                    null);

            // No count check is needed here; moveToNext returns false at once on an empty cursor.
            while (cursor.moveToNext()) {

                String word = cursor.getString(cursor
                        .getColumnIndex(UserDictionary.Words.WORD));

                if (word == null) {
                } else if (word.contains(" ")) {
                    String[] splitdata = word.split(" ");
                    for (int i = 0; i < splitdata.length; i++) {
                        if (KeypadUtilsSky.SuggestionWords
                                .contains(splitdata[i])) {
                        } else {

                            KeypadUtilsSky.SuggestionWords.add(splitdata[i]);
                        }
                    }
                } else {
                    if (KeypadUtilsSky.SuggestionWords.contains(word)) {

                    } else {

                        KeypadUtilsSky.SuggestionWords.add(word);
                    }
                }

            }
            cursor.close();
        } catch (Exception e2) {

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
    }

    /**
     * Configures the shared Universal Image Loader: worker threads at priority NORM_PRIORITY - 2
     * (3) and one cached size per image in memory. Disk cache files are named by MD5, and LIFO
     * order loads the most recently requested image first.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Acts only when a portrait or landscape photo is set. The five-minute mode reuses
     * iferaseNoficationThenCallMilliSecond as the first trigger. Otherwise, the start is seven
     * days after afterthisdayShowNotificationForPotrait at the configured clock time. Both repeat
     * daily.
     */
    private void NotificationSet() {
        Log.v("SetAlaram", "Set notification");
        if (KeypadUtilsSky.isPhotoSet || KeypadUtilsSky.isLandScapePhotoSet) {

            if (KeypadUtilsSky.fiveminNofication) {
                KeypadUtilsSky.isComeFromBootingActivity = false;
                Log.v("FiveMin", "Set notification");
                Intent notificationIntent = new Intent(getApplicationContext(),
                        ShowPhotoNotificationSky.class);
                // Same service intent and request code 0 as in ShowPhotoNotificationSky, so
                // FLAG_CANCEL_CURRENT and am.cancel replace that alarm rather than stack a second
                // one.
                PendingIntent contentIntent = PendingIntent.getService(
                        getApplicationContext(), 0, notificationIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                am.cancel(contentIntent);
                am.setRepeating(
                        AlarmManager.RTC_WAKEUP,
                        KeypadUtilsSky.iferaseNoficationThenCallMilliSecond,
                        AlarmManager.INTERVAL_DAY,
                        contentIntent);
            } else {
                Log.v("SevenDay", "Set notification");
                KeypadUtilsSky.isComeFromBootingActivity = false;
                Intent notificationIntent = new Intent(getApplicationContext(),
                        ShowPhotoNotificationSky.class);
                PendingIntent contentIntent = PendingIntent.getService(
                        getApplicationContext(), 0, notificationIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                am.cancel(contentIntent);

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(KeypadUtilsSky.afterthisdayShowNotificationForPotrait
                        + KeypadUtilsSky.sevendayMillisecond);
                // Keeps the day from the sum but replaces the clock time. For example, a sum
                // landing at 18:40 with hour 9, minute 0 and second 0 gives 09:00:00 that same
                // day, which is earlier than the sum; milliseconds are left as they were.
                calendar.set(Calendar.HOUR_OF_DAY,
                        KeypadUtilsSky.HourNotification);
                calendar.set(Calendar.MINUTE, KeypadUtilsSky.MinuteNotification);
                calendar.set(Calendar.SECOND, KeypadUtilsSky.SecondNotification);
                am.setRepeating(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY, contentIntent);
            }
        }
    }
}
