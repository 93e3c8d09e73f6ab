/*
 * Checks that, with the keyboard enabled and the system settings process listed as running,
 * running InputMethodChangedReceiverSky starts the home screen. The test fakes the running tasks
 * and processes through Robolectric's ActivityManager shadow.
 */
package sky.nepali.myphotokeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InputMethodChangedReceiverSkyTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void settingsInFrontWithKeyboardEnabledOpensHome() {
		StartSky.enableKeyboard(app);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, SetKeyBoardActivitySky.class); // the one task the app may see: its own
		shadowOf(am).setTasks(Collections.singletonList(task));
		// One running process named com.android.settings with pid 1 and no package list.
		shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo("com.android.settings", 1, null)));
		// Runs the receiver directly on the test thread, so the started activity can be read at
		// once.
		new InputMethodChangedReceiverSky(app, true).run();
		assertEquals(StartHomeActivitySky.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
