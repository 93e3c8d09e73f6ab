package sky.nepali.myphotokeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivitySkyTest {
	@Test
	public void launcherReachesHome() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SplashScreenActivitySky splash = Robolectric.buildActivity(SplashScreenActivitySky.class).setup().get();
		splash.background.join();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(StartHomeActivitySky.class.getName(), next.getComponent().getClassName());
		StartHomeActivitySky home = Robolectric.buildActivity(StartHomeActivitySky.class, next).setup().get();
		assertNotNull(home.findViewById(R.id.mainLay));
	}
}
