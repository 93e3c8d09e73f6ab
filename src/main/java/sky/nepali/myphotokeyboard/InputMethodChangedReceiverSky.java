/*
 * Polls which package is in the foreground on a timer. When the system settings app is on top and
 * this keyboard is already enabled, it opens StartHomeActivitySky in a new, cleared task and
 * cancels itself. It reads the foreground package from the running app processes on newer
 * platforms and from the top task otherwise, falling back to the task lookup if that throws.
 */
package sky.nepali.myphotokeyboard;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.TimerTask;

public class InputMethodChangedReceiverSky extends TimerTask {
	ActivityManager activityManager;
	Context c;
	boolean isfromapp;
	
	public InputMethodChangedReceiverSky(Context con,boolean isFromApp) {
		c = con;
		activityManager = (ActivityManager) c.getSystemService(c.ACTIVITY_SERVICE);
		
	}
	public void run() {

		// The settings package is the default, so if every lookup below throws, the check at the
		// end still runs as if settings were in front.
		String foregroundPackage = "com.android.settings";
		try {
			List<ActivityManager.RunningTaskInfo> runningTasks = null;
			runningTasks = activityManager.getRunningTasks(1);
			if (!runningTasks.isEmpty()) {
				ComponentName componentInfo = runningTasks.get(0).topActivity;
				if (!componentInfo.getPackageName().equals(
						c.getPackageName())) {

				}
			}
			
			// Above KITKAT_WATCH the first running process name is used; at or below it, the
			// package of the most recent task's top activity.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
				foregroundPackage = activityManager.getRunningAppProcesses().get(0).processName;
				
			} else {
				foregroundPackage = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
			}
		} catch (Exception e) {
			// A second failure here is ignored and leaves the value from before.
			try {
				foregroundPackage = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
			} catch (Exception e1) {
			}
			
		}
		if (foregroundPackage.equals("com.android.settings") && KeyboardIsEnabled(c)) {
			Intent intent = new Intent(c, StartHomeActivitySky.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
			c.startActivity(intent);
			
			// Cancelling stops later timer runs, so the activity is started once per scheduling.
			this.cancel();
		}

	}
	
	/**
	 * Matches a substring of the list's toString text, so this is true when any enabled input
	 * method's description contains this app's package name.
	 */
	private boolean KeyboardIsEnabled(Context context) {
		
			InputMethodManager im = (InputMethodManager) context
					.getSystemService(context.INPUT_METHOD_SERVICE);
			String list = im.getEnabledInputMethodList().toString();
			return list.contains(context.getPackageName());
	
	}
}
