/*
 * Background service that polls every two seconds until this app's keyboard is both enabled and
 * the default input method. When that happens, it posts a notification leading to
 * ChooseKeypadImageActivitySky and arms a daily repeating alarm that restarts this service. It
 * then records the next-day time in the theme preferences and stops itself and its timer. The two
 * checks read the same system settings as the setup activity.
 */
package sky.nepali.myphotokeyboard;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import java.util.Timer;
import java.util.TimerTask;

public class ShowPhotoNotificationSky extends Service {
	private static final String TAG = "ShowNotification";
	/**
	 * Drives timerTask; cancelled both after a notification is posted and in onDestroy, so no
	 * polling outlives the service.
	 */
	private Timer mTimer;

	@Override
	public void onCreate() {
		super.onCreate();
		mTimer = new Timer();
		// First check after 2000 ms, then every 2000 ms.
		mTimer.schedule(timerTask, 2000, 2000);
	}
	@Override
	public void onDestroy() {
		mTimer.cancel();
		super.onDestroy();
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Field initializer, so the task exists before onCreate schedules it.
	 */
	TimerTask timerTask = new TimerTask() {

		@Override
		public void run() {
			PhotoNotification();
			Log.e("Log", "Running");
		}
	};
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void PhotoNotification() {
		// Nothing happens until both conditions are true; the timer just keeps calling back.
		if (KeyboardIsEnabled() && KeyboardIsSet()) {
			Intent mainIntent = new Intent(this,
					ChooseKeypadImageActivitySky.class);
			// The extra tells the opened activity it was launched from this notification.
			mainIntent.putExtra("NotificationFlg", true);
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Notification noti = new NotificationCompat.Builder(this)
					.setAutoCancel(true)
					.setContentIntent(
							PendingIntent.getActivity(this, 0, mainIntent,
									PendingIntent.FLAG_UPDATE_CURRENT))
					.setContentTitle(
							getResources().getString(R.string.app_name))
					.setContentText(
							getResources().getString(
									R.string.photosetNotificationText))
					.setDefaults(Notification.DEFAULT_ALL)
					.setSmallIcon(R.drawable.ic_launcher)
					.setTicker(
							getResources().getString(R.string.app_name))
					.setWhen(System.currentTimeMillis()).build();

			notificationManager.notify(KeypadUtilsSky.Noti_ID, noti);
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			
			vibrator.vibrate(400);
			Intent notificationIntent = new Intent(getApplicationContext(),
					ShowPhotoNotificationSky.class);
			// Same service intent and request code 0 as the alarm set at boot; FLAG_CANCEL_CURRENT
			// plus am.cancel replaces any earlier alarm instead of adding a second one.
			PendingIntent contentIntent = PendingIntent.getService(
					getApplicationContext(), 0, notificationIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			SharedPreferences prefs = getSharedPreferences(
					KeypadUtilsSky.THEME_PREFS, Context.MODE_PRIVATE);
			
			SharedPreferences.Editor edit = prefs.edit();
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			am.cancel(contentIntent);
			// Next trigger is now plus KeypadUtilsSky.onDayMilisecond, stored in a shared static
			// so the boot path can reuse it.
			KeypadUtilsSky.iferaseNoficationThenCallMilliSecond = System.currentTimeMillis()+ KeypadUtilsSky.onDayMilisecond;

			am.setRepeating(
					AlarmManager.RTC_WAKEUP,
					KeypadUtilsSky.iferaseNoficationThenCallMilliSecond,
					AlarmManager.INTERVAL_DAY, contentIntent);
			
			
			// Persists the next trigger time and a flag, so the schedule is known after the
			// process restarts.
			edit.putLong("tomorrowMili", System.currentTimeMillis()+ KeypadUtilsSky.onDayMilisecond);
			Log.d("main", "millisecond" + System.currentTimeMillis() + KeypadUtilsSky.onDayMilisecond);
			edit.putBoolean("fiveMinNoti", true);
			if (KeypadUtilsSky.isUpHoneycomb) {
				edit.apply();

			}
			edit.commit();
			KeypadUtilsSky.setStaticVariables(getApplicationContext());
			// With the notification posted, polling is no longer needed; the daily alarm restarts
			// the service later.
			stopService(new Intent(getApplicationContext(),ShowPhotoNotificationSky.class));
			mTimer.cancel();
			Log.i(TAG, "Notification created");
		}
	}

	/**
	 * Builds the same service intent and request code as the alarm, so cancel matches and removes
	 * that alarm.
	 */
	public void unsetAlarm() {
		Intent myIntent = new Intent(getApplicationContext(),
				ShowPhotoNotificationSky.class);
		PendingIntent notifyIntent = PendingIntent.getService(
				getApplicationContext(), 0, myIntent, 0);
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		am.cancel(notifyIntent);
		Log.v("StopAlaram", "cancelling notification");

	}
	private boolean KeyboardIsEnabled() {
		InputMethodManager im = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
		final String listofIDS = im.getEnabledInputMethodList().toString();

		// True when the enabled list's text form contains this app's package name.
		return listofIDS.contains(this.getApplicationContext().getPackageName());
	}
	
	private boolean KeyboardIsSet() {
		
		String id = Settings.Secure.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		
		// IMinfo returns example: 
		// id=com.example.my_ime/.SlowInputMethod
		ComponentName defaultInputMethod =
			     ComponentName.unflattenFromString(id);
			 
			 ComponentName myInputMethod =
			     new ComponentName(this.getApplicationContext(),SimpleIMEServiceSky.class);
			 
			 // False when the stored default differs or cannot be unflattened.
			 if (myInputMethod.equals( defaultInputMethod)){
				 
				 return true;
			 }
			 else
				 return false;
	}
}
