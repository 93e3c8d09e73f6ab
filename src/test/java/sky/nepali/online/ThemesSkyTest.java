/*
 * Covers the theme screens: ListThemeActivitySky's offline grid of built-in and downloaded themes,
 * and applying one through ApplySingleThemeActivitySky. It also covers the online page, which
 * lists packs from a local ThemeServerSky, downloads and unzips one, and applies it through
 * ApplyDownloadedSingleThemeActivitySky. The online tests point the JVM's HTTP proxy properties at
 * that server, and tearDown clears them. Results are checked in the theme preferences,
 * KeypadUtilsSky statics, the saved keyboard_image.png and drawn keyboard pixels. await and later
 * drive asynchronous work by advancing the paused main looper.
 */
package sky.nepali.online;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sky.nepali.myphotokeyboard.ApplyDownloadedSingleThemeActivitySky;
import sky.nepali.myphotokeyboard.ApplySingleThemeActivitySky;
import sky.nepali.myphotokeyboard.KeypadUtilsSky;
import sky.nepali.myphotokeyboard.R;
import sky.nepali.myphotokeyboard.SimpleIMEServiceSky;
import sky.nepali.myphotokeyboard.StartSky;
import themeserver.ThemeServerSky;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemesSkyTest {
	/**
	 * Holds the theme packs the server serves; JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Application app;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		KeypadUtilsSky.SDPATH = app.getFilesDir() + "/.MyPhotoKeyboardFolder/"; // as StartHomeActivitySky sets it
		// The preferences the theme screens and receiver write, read back in the assertions.
		prefs = app.getSharedPreferences(KeypadUtilsSky.THEME_PREFS, Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		// Proxy properties are JVM-wide, so clearing them keeps one test's server out of the next
		// test's requests.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** Runs posted and background work until done() holds (at most 20 s). */
	static void await(Callable<Boolean> done) throws Exception {
		// 400 rounds of 50 ms make the 20 s limit; the real sleep lets background threads progress
		// while idleFor moves the looper clock for delayed posts.
		for (int i = 0; i < 400 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS); // Picasso's batch waits 200 ms
		}
		assertTrue(done.call());
	}

	/**
	 * Advances the main looper's clock, running every task due within that many seconds.
	 */
	static void later(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
	}

	ListThemeActivitySky openThemes() throws Exception {
		ListThemeActivitySky list = Robolectric.buildActivity(ListThemeActivitySky.class).setup().get();
		// Pager page 0 is the offline themes page.
		final GridView offline = (GridView) list.pager.getChildAt(0).findViewById(R.id.gridView1);
		// Waits until that page's themes have loaded and its adapter is set.
		await(() -> offline.getAdapter() != null);
		return list;
	}

	@Test
	public void tappingSecondBuiltInThemeAppliesItsColourAndPhoto() throws Exception {
		List<Runnable> loads = new ArrayList<Runnable>();
		// Queued AsyncTasks are collected here instead of running, so the first load waits until
		// after the restart below.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		ActivityController<ListThemeActivitySky> c = Robolectric.buildActivity(ListThemeActivitySky.class).setup();
		c.pause().stop().restart().start().resume(); // shown again before its first load of themes ran
		// Restores the normal executor before the captured loads run.
		ShadowPausedAsyncTask.overrideExecutor(null);
		// Running the loads now makes them finish against the restarted activity.
		for (Runnable load : loads)
			load.run();
		later(1);
		ListThemeActivitySky list = c.get();
		GridView offline = (GridView) list.pager.getChildAt(0).findViewById(R.id.gridView1);
		// Three built-in themes are listed.
		assertEquals(3, offline.getAdapter().getCount());
		offline.performItemClick(offline.getChildAt(1), 1, 1);
		later(2);
		Intent apply = shadowOf(list).getNextStartedActivity();
		// The second item, position 1, carries the theme's folder name in the intent.
		assertEquals("1glass.png", apply.getStringExtra("folderName"));
		Activity a = Robolectric.buildActivity(ApplySingleThemeActivitySky.class, apply).setup().get();
		// The apply screen needs up to 3 s of looper time to store the theme and finish.
		later(3);
		assertTrue(a.isFinishing());
		assertEquals("1glass/glass 1.png", prefs.getString("selectedTheme", null));
		// The text colour is char_colorCodes[1], matching theme position 1, both stored and in the
		// static.
		assertEquals(SimpleIMEServiceSky.char_colorCodes[1], prefs.getInt("textColorCode", 0));
		assertEquals(SimpleIMEServiceSky.char_colorCodes[1], KeypadUtilsSky.textColorCode);
		// The saved keyboard photo's first pixel matches the asset bg01.png; keyboardPhotoPixel
		// gives 0 when no photo was written.
		assertEquals(BitmapFactory.decodeStream(app.getAssets().open("background/bg01.png")).getPixel(0, 0), keyboardPhotoPixel());

		// over the user's own keyboard photo it asks first, on a screen still open
		KeypadUtilsSky.isPhotoSet = true;
		ActivityController<ApplySingleThemeActivitySky> ask = Robolectric.buildActivity(ApplySingleThemeActivitySky.class, apply).setup();
		// A screen that already finished is taken down as the system would, which then fails the
		// check below.
		if (ask.get().isFinishing())
			ask.pause().stop().destroy(); // as the system does with a finished screen
		later(3);
		assertFalse(ask.get().isDestroyed());
		// Confirming the dialog lets the theme replace the user's photo.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		later(1);
		assertTrue(ask.get().isFinishing());
		// Applying over the photo clears the flag that marked it as set.
		assertFalse(KeypadUtilsSky.isPhotoSet);
	}

	int keyboardPhotoPixel() {
		Bitmap b = BitmapFactory.decodeFile(app.getFilesDir() + "/keyboard_image.png");
		// A missing or unreadable file gives 0, so a comparison with a real colour fails rather
		// than throwing.
		return b == null ? 0 : b.getPixel(0, 0);
	}

	/**
	 * An 8x8 PNG of a single colour, as bytes, used for every image in a pack.
	 */
	static byte[] png(int color) {
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** A theme pack as the README lays it out, its key text colour textColor. */
	void pack(File dir, String name, int textColor) throws Exception {
		// The thumbnail next to the zip, named after the pack.
		Files.write(new File(dir, name + ".png").toPath(), png(Color.BLUE));
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, name + ".zip")));
		// Entry names are prefixed with the pack's name, so the zip unpacks into a folder of that
		// name.
		String[] files = { name + ".png", "themethumb/preview.png", "theme0/colorcode.png", "theme0/top_bg.png",
				"theme0/background.png", "theme0/mdpi/key_unpresed.9.png", "theme0/hdpi/key_unpresed.9.png",
				"theme0/xhdpi/key_unpresed.9.png", "theme0/xxhdpi/key_unpresed.9.png" };
		for (String f : files) {
			zip.putNextEntry(new ZipEntry(name + "/" + f));
			// Nine-patch entries copy the project's own key drawable, read relative to the working
			// directory; colorcode.png carries textColor and the rest are green.
			zip.write(f.endsWith(".9.png") ? Files.readAllBytes(new File("src/main/res/drawable/key_unpresed10.9.png").toPath())
					: png(f.contains("colorcode") ? textColor : Color.GREEN));
		}
		zip.close();
	}

	@Test
	public void onlineThemeIsListedDownloadedUnzippedAndApplied() throws Exception {
		pack(tmp.getRoot(), "autumn", Color.RED);
		pack(tmp.getRoot(), "autumn_gold", Color.YELLOW);
		// Port 0 lets the system pick a free port.
		HttpServer server = ThemeServerSky.start(0, tmp.getRoot());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		try {
			ListThemeActivitySky list = openThemes();
			list.findViewById(R.id.btnOnline).performClick();
			// The online button moves the pager to page 1.
			assertEquals(1, list.pager.getCurrentItem());
			final OnlineThemeFragmentSky online = OnlineThemeFragmentSky.instance;
			await(() -> online.adapter != null);
			// Both packs served from the temporary folder are listed.
			assertEquals(2, online.gv.getCount());
			// Waits for the second row's thumbnail to arrive from the server.
			await(() -> ((ImageView) online.gv.getChildAt(1).findViewById(R.id.imageView1)).getDrawable() != null);

			// Position 0 is autumn, as the packName below shows.
			online.gv.performItemClick(online.gv.getChildAt(0), 0, 0);
			// Waits for the download and unzip to finish and the apply screen to be started.
			await(() -> shadowOf(app).peekNextStartedActivity() != null);
			Intent apply = shadowOf(app).getNextStartedActivity();
			String dir = new File(KeypadUtilsSky.SDPATH, "autumn").getAbsolutePath();
			assertEquals(dir + "/autumn.png", apply.getStringExtra("packName"));
			assertTrue(new File(dir, "theme0/background.png").length() > 0);
			// The zip is removed once unpacked; only the folder remains.
			assertFalse(new File(KeypadUtilsSky.SDPATH, "autumn.zip").exists());

			ApplyDownloadedSingleThemeActivitySky a = Robolectric.buildActivity(ApplyDownloadedSingleThemeActivitySky.class, apply)
					.setup().get();
			final ImageView preview = (ImageView) a.findViewById(R.id.ivTheme);
			// The preview must load before Apply is pressed.
			await(() -> preview.getDrawable() != null);
			a.findViewById(R.id.ApplyTheme).performClick();
			later(3);
			// MyThemeSelectReceiverSky, from the manifest, stored the broadcast theme
			assertTrue(prefs.getBoolean("onlineThemeSelected", false));
			assertEquals(dir, prefs.getString("onlineSelectedThemePackageName", null));
			// The text colour comes from the pack's colorcode.png, which pack() filled with red.
			assertEquals(Color.RED, prefs.getInt("textColorCode", 0));
			assertTrue(KeypadUtilsSky.onlineThemeSelected);
			// The keyboard photo is copied in the background, so the test waits for it.
			await(() -> keyboardPhotoPixel() == Color.GREEN); // the pack's theme0/background.png
			Activity editor = Robolectric.setupActivity(Activity.class);
			StartSky.keyboardOver(new EditText(editor)); // the keyboard draws the pack's top bar
			View top = editor.findViewById(R.id.topBar);
			Bitmap b = Bitmap.createBitmap(top.getWidth(), top.getHeight(), Bitmap.Config.ARGB_8888);
			top.draw(new Canvas(b));
			// The top bar shows the pack's top_bg.png, which is green.
			assertEquals(Color.GREEN, b.getPixel(1, 1));
			View keys = editor.findViewById(R.id.keyboardView);
			// Drawing the keys with the pack's nine-patch must complete; no pixel is checked.
			keys.draw(new Canvas(Bitmap.createBitmap(keys.getWidth(), keys.getHeight(), Bitmap.Config.ARGB_8888)));

			// the downloaded pack is on the offline page too
			ListThemeActivitySky themes = openThemes();
			GridView offline = (GridView) themes.pager.getChildAt(0).findViewById(R.id.gridView1);
			// Three built-in themes plus the downloaded autumn make four.
			assertEquals(4, offline.getAdapter().getCount());
			// the keyboard tinted its own icons, not the screen's
			assertNull(((ImageView) themes.findViewById(R.id.button1)).getDrawable().getColorFilter());
			assertNull(((ImageView) themes.findViewById(R.id.btnkeyboardSetting)).getDrawable().getColorFilter());
			// only autumn is installed: autumn_gold is still offered
			await(() -> OnlineThemeFragmentSky.instance != online && OnlineThemeFragmentSky.instance.adapter != null);
			// Two packs served minus the installed autumn leave one offered.
			assertEquals(1, OnlineThemeFragmentSky.instance.gv.getCount());
		} finally {
			// A delay of 0 stops the server at once, even if a request is still open.
			server.stop(0);
		}
	}

	@Test
	public void onlinePageStaysEmptyWithoutTheService() throws Exception {
		HttpServer server = ThemeServerSky.start(0, tmp.getRoot());
		// Stopped straight away: its port is known, but nothing listens there any more.
		server.stop(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
		openThemes();
		final OnlineThemeFragmentSky online = OnlineThemeFragmentSky.instance;
		await(() -> online.adapter != null);
		// The adapter is set even though the request fails, so the grid is empty rather than
		// unset.
		assertEquals(0, online.gv.getCount());
	}
}
