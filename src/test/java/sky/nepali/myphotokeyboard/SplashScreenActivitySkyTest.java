package sky.nepali.myphotokeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivitySkyTest {
	@Test
	public void firstStartReachesHomeWithFirstRunState() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StartSky.enableKeyboard(app);
		Activity home = StartSky.launch();
		assertTrue(home instanceof StartHomeActivitySky);
		assertNull(shadowOf(home).peekNextStartedActivity());
		SharedPreferences prefs = app.getSharedPreferences(KeypadUtilsSky.THEME_PREFS, 0);
		assertFalse(prefs.getBoolean("isFirst", true));
		assertEquals("0clouds/clouds 1.png", prefs.getString("selectedTheme", null));
		File english = new File(app.getFilesDir(), "dictionaries/English.txt");
		for (int i = 0; i < 100 && english.length() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(english.length() > 0);
	}

	@Test
	public void homeAsksToEnableTheKeyboardWhenItIsNotSet() throws Exception {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
		Activity home = StartSky.launch();
		assertEquals(SetKeyBoardActivitySky.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
