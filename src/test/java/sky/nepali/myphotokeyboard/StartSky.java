package sky.nepali.myphotokeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The README's start: launches the app on a device whose keyboard is enabled and selected, as the host sets it up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSky {

	/** Lists SimpleIMEServiceSky as enabled and selects it, as the device's settings would. */
	static void enableKeyboard(Context c) {
		InputMethodInfo info = new InputMethodInfo(c.getPackageName(), SimpleIMEServiceSky.class.getName(), "My Photo Keyboard", null);
		shadowOf((InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE))
				.setEnabledInputMethodInfoList(Collections.singletonList(info));
		Settings.Secure.putString(c.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, info.getId());
	}

	/** Runs the launcher and the screen it opens; returns that screen. */
	static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SplashScreenActivitySky splash = Robolectric.buildActivity(SplashScreenActivitySky.class).setup().get();
		splash.background.join();
		Intent next = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
	}

	/** Brings the keyboard up under an editor of an activity; the editor's InputConnection plays the host's part. */
	public static SimpleIMEServiceSky keyboardOver(EditText edit) throws Exception {
		Activity activity = (Activity) edit.getContext();
		SimpleIMEServiceSky ime = Robolectric.buildService(SimpleIMEServiceSky.class).create().get();
		connect(ime, edit);
		LinearLayout screen = new LinearLayout(activity);
		screen.setOrientation(LinearLayout.VERTICAL);
		screen.addView(edit, new LinearLayout.LayoutParams(-1, 0, 1));
		screen.addView(ime.onCreateInputView());
		activity.setContentView(screen);
		ime.onStartInputView(new EditorInfo(), false);
		shadowOf(Looper.getMainLooper()).idle();
		return ime;
	}

	static void connect(InputMethodService ime, EditText edit) throws Exception {
		Field connection = InputMethodService.class.getDeclaredField("mStartedInputConnection");
		connection.setAccessible(true);
		connection.set(ime, edit.onCreateInputConnection(new EditorInfo()));
	}

	static File screenshot(View view, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File png = new File("target", name);
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return png;
	}

	@Test
	public void start() throws Exception {
		enableKeyboard(RuntimeEnvironment.getApplication());
		Activity home = launch();
		Intent opened = shadowOf(home).peekNextStartedActivity();
		System.out.println("Reached: " + home.getClass().getSimpleName()
				+ (opened == null ? "" : ", which opens " + opened.getComponent().getShortClassName()));
		System.out.println("Screenshot: " + screenshot(home.getWindow().getDecorView(), "start-home.png").getAbsolutePath());

		Activity editor = Robolectric.setupActivity(Activity.class);
		keyboardOver(new EditText(editor));
		System.out.println("Keyboard: " + screenshot(editor.getWindow().getDecorView(), "start-keyboard.png").getAbsolutePath());
	}
}
