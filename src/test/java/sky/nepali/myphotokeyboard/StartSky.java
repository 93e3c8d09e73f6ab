package sky.nepali.myphotokeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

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
		// The id built from package and class is what DEFAULT_INPUT_METHOD must hold for the app
		// to count itself selected.
		InputMethodInfo info = new InputMethodInfo(c.getPackageName(), SimpleIMEServiceSky.class.getName(), "My Photo Keyboard", null);
		shadowOf((InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE))
				.setEnabledInputMethodInfoList(Collections.singletonList(info));
		Settings.Secure.putString(c.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, info.getId());
	}

	/** Runs the launcher and the screen it opens; returns that screen. */
	static Activity launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SplashScreenActivitySky splash = Robolectric.buildActivity(SplashScreenActivitySky.class).setup().get();
		// Waits for the splash's background thread, so the next screen has been started before it
		// is read.
		splash.background.join();
		Intent next = shadowOf(app).getNextStartedActivity();
		// Opens whichever screen the splash chose, home or another.
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
	}

	/** Brings the keyboard up under an editor of an activity; the editor's InputConnection plays the host's part. */
	public static SimpleIMEServiceSky keyboardOver(EditText edit) throws Exception {
		Activity activity = (Activity) edit.getContext();
		SimpleIMEServiceSky ime = Robolectric.buildService(SimpleIMEServiceSky.class).create().get();
		// Sets the private mStartedInputConnection field, so the service's current input
		// connection is the editor's. Without it, typed keys reach nothing. Renaming that field in
		// the framework breaks this reflection.
		connect(ime, edit);
		LinearLayout screen = new LinearLayout(activity);
		screen.setOrientation(LinearLayout.VERTICAL);
		// Height 0 with weight 1: the editor takes the remaining space and the keyboard keeps its
		// own height below it.
		screen.addView(edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		screen.addView(ime.onCreateInputView());
		activity.setContentView(screen);
		ime.onStartInputView(new EditorInfo(), false);
		// Runs the layout and other work posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		return ime;
	}

	static void connect(InputMethodService ime, EditText edit) throws Exception {
		Field connection = InputMethodService.class.getDeclaredField("mStartedInputConnection");
		connection.setAccessible(true);
		connection.set(ime, edit.onCreateInputConnection(new EditorInfo()));
	}

	/** The key of the keyboard view whose first code is code. */
	static Keyboard.Key key(KeyboardViewSky kv, int code) {
		// The first matching key wins. A missing code fails the test with that code.
		for (Keyboard.Key k : kv.getKeyboard().getKeys())
			if (k.codes[0] == code)
				return k;
		throw new AssertionError("no key " + code);
	}

	/** Types by touching each key in turn; a key code below zero is written as (char) code. */
	static void type(KeyboardViewSky kv, String keys) {
		for (char ch : keys.toCharArray()) {
			Keyboard.Key k = key(kv, (short) ch);
			// A DOWN and an UP at the key's centre, with no move between, make a tap.
			for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
				kv.onTouchEvent(MotionEvent.obtain(0, 0, action, k.x + k.width / 2, k.y + k.height / 2, 0));
		}
	}

	/** A finger's tap on the view child inside a list's row, dispatched to the row as the list hands it on. */
	static void tap(View row, int id) {
		View child = row.findViewById(id);
		// Measures at 480 px wide and lays out. Without layout every child would be 0 × 0 at the
		// origin.
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
		row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
		float x = child.getWidth() / 2f, y = child.getHeight() / 2f;
		// Adds the offset of each view up to the row, giving the child's centre in row
		// coordinates.
		for (View v = child; v != row; v = (View) v.getParent()) {
			x += v.getLeft();
			y += v.getTop();
		}
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks language lang (0 Nepali, 1 English) by its circle in the popup of the keyboard's language key. */
	static void pickInPopup(SimpleIMEServiceSky ime, int lang) {
		// The language key must open the popup first. The row is built fresh from the popup's
		// adapter, not taken from the list on screen.
		ime.onKey(SimpleIMEServiceSky.KEYCODE_LANG, null);
		ListView list = (ListView) ime.kv.langPopup.getContentView();
		View row = list.getAdapter().getView(lang, null, list);
		tap(row, R.id.rdo_lang);
	}

	/** Picks the pos-th ticked language in the keyboard's languages panel (menu, then Languages). */
	static void pickInPanel(SimpleIMEServiceSky ime, int pos) {
		ime.inputView.findViewById(R.id.MenuButton).performClick();
		ime.gridLayoutClick(4);
		ListView keypads = (ListView) ime.langsPanel.findViewById(R.id.keypadLangList);
		// A fresh row from the adapter, clicked directly.
		keypads.getAdapter().getView(pos, null, keypads).performClick();
	}

	/** Runs the app's background tasks, and what they post to the main thread, until none is left. */
	static void settle() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Stops after 3 quiet rounds in a row, or after 1000 rounds (about 30 s at 30 ms). A
		// single quiet check could land between one task ending and the next being queued.
		for (int i = 0, quiet = 0; quiet < 3 && i < 1000; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
		}
	}

	static File screenshot(View view, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Relative to the working directory; the target folder must already exist or the stream
		// throws.
		File png = new File("target", name);
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return png;
	}

	/**
	 * Prints where the start lands and saves two screenshots. It asserts nothing.
	 */
	@Test
	public void start() throws Exception {
		enableKeyboard(RuntimeEnvironment.getApplication());
		Activity home = launch();
		Intent opened = shadowOf(home).peekNextStartedActivity();
		System.out.println("Reached: " + home.getClass().getSimpleName()
				+ (opened == null ? "" : ", which opens " + opened.getComponent().getShortClassName()));
		System.out.println("Screenshot: " + screenshot(home.getWindow().getDecorView(), "start-home.png").getAbsolutePath());

		settle(); // the first run's keyboard photo and words
		Activity editor = Robolectric.setupActivity(Activity.class);
		keyboardOver(new EditText(editor));
		System.out.println("Keyboard: " + screenshot(editor.getWindow().getDecorView(), "start-keyboard.png").getAbsolutePath());
	}
}
