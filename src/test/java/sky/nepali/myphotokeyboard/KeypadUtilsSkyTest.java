/*
 * Robolectric tests of KeypadUtilsSky's static settings and image helpers. They check that
 * setStaticVariables reloads what the screens saved, that each component that can open the
 * settings first keeps them private, that the background photo files get written at keyboard
 * sizes, how calculateInSampleSize picks a factor, and that UtilSupport accepts text its fonts can
 * draw. The static fields are shared across the app, so tests set the ones they depend on
 * explicitly.
 */
package sky.nepali.myphotokeyboard;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import sky.nepali.kb.adapter.FontStyleAdapterSky;
import sky.nepali.kb.adapter.KeypadAdapterSky;
import sky.nepali.kb.adapter.LangsAdapterSky;
import sky.nepali.online.ListThemeActivitySky;
import sky.nepali.online.OfflineThemeFragmentSky;
import sky.nepali.online.OnlineThemeFragmentSky;
import sky.nepali.receivers.MyThemeSelectReceiverSky;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeypadUtilsSkyTest {
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void setStaticVariablesBringsBackWhatTheScreensSaved() {
		// Cleared, so the "Nepali" default seen next can only come from setStaticVariables.
		KeypadUtilsSky.selectLangName = null;
		KeypadUtilsSky.setStaticVariables(app); // first run: nothing saved yet
		assertEquals("Nepali", KeypadUtilsSky.selectLangName);
		assertEquals(Arrays.asList("Nepali.0", "English.1"), KeypadUtilsSky.langueges);
		// -1 means that no keyboard height has been saved.
		assertEquals(-1, KeypadUtilsSky.DynamicKeyboardHeight);
		assertEquals(255, KeypadUtilsSky.transparentKey);

		// Clicking row 3 of the font adapter saves font style 3, which is read back below.
		new FontStyleAdapterSky(app, new java.util.ArrayList<String>(Arrays.asList("a", "b", "c", "d")))
				.getView(3, null, new FrameLayout(app)).findViewById(R.id.llm).performClick();
		app.getSharedPreferences(KeypadUtilsSky.THEME_PREFS, Context.MODE_PRIVATE).edit().putInt("textColorCode", Color.RED)
				.putInt("keyboardHeight", 333).putInt("keyboardHeightLand", 222).putInt("KeyTrans", 90)
				.putString("SelectedLanguages", "[\"English.1\"]").putInt("CurrLang", 1)
				.putString("SelectLangName", "English").putBoolean("capsEnable", false)
				.putLong("tomorrowMili", 42L).commit();
		KeypadUtilsSky.CurrentFontStyle = 0; // a restart forgets the fields
		KeypadUtilsSky.CurrentLang = 0;
		KeypadUtilsSky.setStaticVariables(app);
		assertEquals(3, KeypadUtilsSky.CurrentFontStyle);
		assertEquals(Color.RED, KeypadUtilsSky.textColorCode);
		assertEquals(333, KeypadUtilsSky.DynamicKeyboardHeight);
		assertEquals(222, KeypadUtilsSky.DynamicKeyboardHeightLandScape);
		assertEquals(90, KeypadUtilsSky.transparentKey);
		assertEquals(Arrays.asList("English.1"), KeypadUtilsSky.langueges);
		assertTrue(KeypadUtilsSky.isEnglishCharacter());
		assertEquals("English", KeypadUtilsSky.selectLangName);
		assertFalse(KeypadUtilsSky.isCapsOn);
		assertEquals(42L, KeypadUtilsSky.iferaseNoficationThenCallMilliSecond);
	}

	/** Forgets the settings files opened so far, as a new process has none: the next open is checked again. */
	static void forgetOpenedSettings() throws Exception {
		// Sets the platform's static preferences cache to null through reflection, so the next
		// getSharedPreferences opens and checks the file again.
		Field cache = Class.forName("android.app.ContextImpl").getDeclaredField("sSharedPrefsCache");
		cache.setAccessible(true);
		cache.set(null, null);
	}

	@Test
	public void eachPartThatOpensTheSettingsFirstKeepsThemPrivate() throws Exception {
		app.getApplicationInfo().targetSdkVersion = 24; // from Android 7 a world-readable settings file throws
		StartSky.enableKeyboard(app);
		KeypadUtilsSky.SDPATH = app.getFilesDir() + "/.MyPhotoKeyboardFolder/"; // as StartHomeActivitySky sets it
		ArrayList<String> langs = new ArrayList<String>(Arrays.asList("Nepali", "English"));
		ListThemeActivitySky themes = Robolectric.buildActivity(ListThemeActivitySky.class).setup().get();
		// Each entry is a component that may be the first to open the settings file.
		Runnable[] firstOpeners = { () -> KeypadUtilsSky.setStaticVariables(app),
				() -> Robolectric.buildActivity(StartHomeActivitySky.class).setup(),
				() -> Robolectric.buildActivity(KeyboardSettingActivitySky.class).setup(),
				() -> ChooseKeypadImageActivitySkyTest.open(new Intent(app, ChooseKeypadImageActivitySky.class).putExtra("NotificationFlg", false)),
				() -> new MyThemeSelectReceiverSky().onReceive(app, new Intent()),
				() -> themes.getSupportFragmentManager().beginTransaction().add(new OfflineThemeFragmentSky(), "offline").commit(),
				() -> themes.getSupportFragmentManager().beginTransaction().add(new OnlineThemeFragmentSky(), "online").commit(),
				() -> new PopUpLangAdapterSky(app, langs, null), () -> new FontStyleAdapterSky(app, langs),
				() -> new LangsAdapterSky(app, langs), () -> new KeypadAdapterSky(app, langs) };
		// The cache is cleared before each one, so every opener is the first;
		// executePendingTransactions creates the fragments here, and any throw fails the test.
		for (Runnable open : firstOpeners) {
			forgetOpenedSettings();
			open.run();
			themes.getSupportFragmentManager().executePendingTransactions();
		}
	}

	@Test
	public void setPhotoWritesTheBackgroundFilesAtKeyboardSizes() throws Exception {
		File port = new File(app.getFilesDir(), "keyboard_image.png");
		File land = new File(app.getFilesDir(), "keyboard_image_land.png");
		int w = app.getResources().getDisplayMetrics().widthPixels;
		int h = app.getResources().getDisplayMetrics().heightPixels;
		// With no saved heights, the portrait file is screen width by a third of the height and
		// the landscape file is screen height by half the width; a 480×800 screen gives 480×266
		// and 800×240.
		KeypadUtilsSky.DynamicKeyboardHeight = -1;
		KeypadUtilsSky.DynamicKeyboardHeightLandScape = -1;
		KeypadUtilsSky.setPhoto(app, 16);
		assertSize(port, w, h / 3);
		assertSize(land, h, w / 2);

		KeypadUtilsSky.DynamicKeyboardHeight = 300;
		KeypadUtilsSky.DynamicKeyboardHeightLandScape = 200;
		port.delete();
		land.delete();
		// Portrait only, with the saved 300: no landscape file is written.
		KeypadUtilsSky.setPhotoPortraitOnly(app, 1);
		assertSize(port, w, 300);
		assertFalse(land.exists());

		File pack = new File(app.getFilesDir(), "pack");
		new File(pack, "theme2").mkdirs();
		Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(new File(pack, "theme2/background.png"));
		red.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		KeypadUtilsSky.onlineSelectedThemePackageName = pack.getPath();
		// Theme number 2 selects the pack's theme2 folder and its background.png.
		KeypadUtilsSky.selectedOnlineThemeNo = 2;
		port.delete();
		KeypadUtilsSky.setPhotoFromOnlineThemeLandscapeOnly(app);
		// The 40×30 red image is stretched to the landscape size, screen height by the saved 200,
		// and its centre stays red.
		assertEquals(Color.RED, assertSize(land, h, 200).getPixel(h / 2, 100));
		assertFalse(port.exists());
	}

	private static Bitmap assertSize(File f, int width, int height) throws Exception {
		FileInputStream in = new FileInputStream(f); // decodeFile needs java.io opened on this JVM
		Bitmap b = BitmapFactory.decodeStream(in);
		in.close();
		// Compared as one "WxH" string, so a failure shows both sides.
		assertEquals(width + "x" + height, b.getWidth() + "x" + b.getHeight());
		return b;
	}

	@Test
	public void calculateInSampleSizeKeepsBothSidesAtLeastTheAskedSize() {
		assertEquals(1, sample(100, 100, 200, 200)); // smaller
		assertEquals(1, sample(200, 200, 200, 200)); // equal
		// At 8 the sides would be 125×100, below 200.
		assertEquals(4, sample(1000, 800, 200, 200)); // larger: 250x200 at 4
		// Halving once gives 500×150, and 150 is already below 200, so 1 is kept.
		assertEquals(1, sample(1000, 300, 200, 200)); // one side would drop below
	}

	@Test
	public void textWithAnEmojiTheFontsDrawIsSupported() {
		// The emoji is two chars, so the check must step over whole code points.
		assertTrue(UtilSupport.isSupported(app, "नमस्ते 😀"));
	}

	private static int sample(int width, int height, int reqWidth, int reqHeight) {
		// Only outWidth and outHeight are set, as a bounds-only decode would leave them.
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.outWidth = width;
		o.outHeight = height;
		return KeypadUtilsSky.calculateInSampleSize(o, reqWidth, reqHeight);
	}
}
