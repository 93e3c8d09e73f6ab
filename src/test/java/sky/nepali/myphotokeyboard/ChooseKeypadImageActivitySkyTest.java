/*
 * Robolectric tests that drive the keypad image screen as a user would. They cover picking a
 * gallery photo, cropping and saving it as the keyboard background, dragging the colour bar,
 * scrolling and tapping the font colour list, opening with a theme pack whose files are gone, and
 * arriving from the reminder notification. Saved settings are checked through both the shared
 * static fields of KeypadUtilsSky and the THEME_PREFS preferences file.
 */
package sky.nepali.myphotokeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseKeypadImageActivitySkyTest {
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Builds and sets up the screen, then lets four seconds of main-looper time pass so delayed
	 * posts run before any assertion.
	 */
	static Activity open(Intent it) {
		Activity a = Robolectric.buildActivity(ChooseKeypadImageActivitySky.class, it).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
		return a;
	}

	Activity open() {
		// Opens the screen as it is opened from the app, not from the reminder notification.
		return open(new Intent(app, ChooseKeypadImageActivitySky.class).putExtra("NotificationFlg", false));
	}

	/** The gallery, as a device's MediaStore: one photo, its file path in the _data column. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so that the test can set it before Robolectric creates the provider instance.
		 */
		static String path;
		public boolean onCreate() { return true; }
		/**
		 * Every query, whatever its arguments, returns one row holding the photo path.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			c.addRow(new Object[] {path});
			return c;
		}
		public String getType(Uri u) { return "image/png"; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void galleryPhotoIsCroppedAndSavedForTheKeyboard() throws Exception {
		// A 1200×900 red PNG in the cache folder stands in for the user's photo.
		File photo = new File(app.getCacheDir(), "mine.png");
		Bitmap b = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(photo);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Gallery.path = photo.getPath();
		Robolectric.setupContentProvider(Gallery.class, "media");

		StartSky.enableKeyboard(app);
		Activity home = StartSky.launch();
		home.findViewById(R.id.imgImage).performClick();
		// The home screen's image button starts this screen, and the test opens it with that exact
		// intent.
		Activity screen = open(shadowOf(home).getNextStartedActivity());
		screen.findViewById(R.id.btngallery).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A cancelled pick must start nothing, so no crop screen is queued.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(screen).peekNextStartedActivity());

		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// A returned photo URI makes the screen start the crop activity.
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals(ImageCropActivitySky.class.getName(), crop.getComponent().getClassName());
		Activity cropper = Robolectric.buildActivity(ImageCropActivitySky.class, crop).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		cropper.findViewById(R.id.save_btn).performClick();
		// Saving does not finish within one idle, so this waits in real time as well, up to 200
		// rounds of 20 ms, about 4 s, until the cropper finishes.
		for (int i = 0; i < 200 && !cropper.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Bitmap saved = BitmapFactory.decodeFile(new File(app.getFilesDir(), "keyboard_image.png").getPath());
		// The saved background has the keyboard's width and height, not the photo's 1200×900.
		assertEquals(KeypadUtilsSky.w, saved.getWidth());
		assertEquals(KeypadUtilsSky.DynamicKeyboardHeight, saved.getHeight());
		int px = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2); // the photo, through the JPEG temp file
		assertTrue(Color.red(px) > 240 && Color.green(px) < 16 && Color.blue(px) < 16);
		assertTrue(KeypadUtilsSky.isPhotoSet);
		assertTrue(app.getSharedPreferences(KeypadUtilsSky.THEME_PREFS, Context.MODE_PRIVATE).getBoolean("isPhotoSet", false));
		// Setting a photo also schedules an alarm whose pending intent targets
		// ShowPhotoNotificationSky.
		assertEquals(ShowPhotoNotificationSky.class.getName(), shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());

		// The crop's OK result, delivered back to the screen, makes it show the new image and the
		// change-photo layout.
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
		assertNotNull(((ImageView) screen.findViewById(R.id.iv_image)).getDrawable());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.changephoto_lay).getVisibility());
	}

	/**
	 * Sends the event straight to the view, with x and y in the view's own frame and both times
	 * set to now.
	 */
	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void draggingTheColourBarColoursThePreview() {
		Activity screen = open();
		screen.findViewById(R.id.BgButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View bar = screen.findViewById(R.id.colorSlider);
		// A quarter of the height keeps the touch inside the bar, and only x, at half the width,
		// picks the colour.
		float y = bar.getHeight() / 4f;
		touch(bar, MotionEvent.ACTION_DOWN, 0, y);
		touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y);
		touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y);
		// the middle of material_colors: the 7th of 13, #00ff80
		assertEquals(0xff00ff80, KeypadUtilsSky.defaultBgColor);
		// One drag updates the static field, the preview's background and the saved preference
		// together.
		assertEquals(0xff00ff80, ((ColorDrawable) screen.findViewById(R.id.iv_image).getBackground()).getColor());
		assertEquals(0xff00ff80, app.getSharedPreferences(KeypadUtilsSky.THEME_PREFS, Context.MODE_PRIVATE).getInt("defaultBgColor", 0));
	}

	@Test
	public void scrollingTheFontColourListAndTappingAColourColoursTheLetters() {
		Activity screen = open();
		ViewGroup list = (ViewGroup) screen.findViewById(R.id.FontColorList);
		for (int i = 1; i < 3; i++) // each swatch in its own colour: 0xff226ce0, 0xffef5350
			assertEquals(i == 1 ? 0xff226ce0 : 0xffef5350, ((GradientDrawable) ((ViewGroup) list.getChildAt(i)).getChildAt(1).getBackground()).getColor().getDefaultColor());
		// Dragging 100 px to the left must scroll the list by exactly 100.
		touch(list, MotionEvent.ACTION_DOWN, 200, 10);
		touch(list, MotionEvent.ACTION_MOVE, 100, 10);
		touch(list, MotionEvent.ACTION_UP, 100, 10);
		assertEquals(100, list.getScrollX());
		// Swatch 5's left edge, shifted by the 100 px scroll and moved 5 px inward, lands on that
		// swatch.
		float x = list.getChildAt(5).getLeft() + 5 - 100;
		touch(list, MotionEvent.ACTION_DOWN, x, 10);
		touch(list, MotionEvent.ACTION_UP, x, 10);
		// Swatch 5 sets 0xff3f51b5 on both the sample letter and the static text colour.
		assertEquals(0xff3f51b5, ((TextView) screen.findViewById(R.id.textViewq)).getCurrentTextColor());
		assertEquals(0xff3f51b5, KeypadUtilsSky.textColorCode);
		ViewGroup fonts = (ViewGroup) screen.findViewById(R.id.FontList); // the Font style row previews each font
		assertEquals(app.getString(R.string.isSupportLang), ((TextView) fonts.getChildAt(1).findViewById(R.id.Text)).getText().toString());
	}

	@Test
	public void anOnlineThemeWhoseFilesAreGoneStillShowsKeys() throws Exception {
		// The saved pack path names a folder that was never created under filesDir.
		app.getSharedPreferences(KeypadUtilsSky.THEME_PREFS, Context.MODE_PRIVATE).edit().putBoolean("onlineThemeSelected", true)
				.putString("onlineSelectedThemePackageName", app.getFilesDir() + "/deleted").commit();
		KeypadUtilsSky.setStaticVariables(app);
		try {
			Activity screen = open();
			assertNotNull(screen.findViewById(R.id.buttonq).getBackground());
			// Building the keyboard over a plain field must not throw for the missing pack either.
			StartSky.keyboardOver(new EditText(Robolectric.setupActivity(Activity.class))); // the keyboard too
		} finally {
			// The static flag outlives the test, so it is reset even when an assertion fails.
			KeypadUtilsSky.onlineThemeSelected = false;
		}
	}

	@Test
	public void reminderNotificationOpensThisScreen() throws Exception {
		StartSky.enableKeyboard(app);
		Robolectric.buildService(ShowPhotoNotificationSky.class).create();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The service posts its notification asynchronously, so this waits up to 100 rounds of 50
		// ms.
		for (int i = 0; i < 100 && shadowOf(nm).size() == 0; i++) Thread.sleep(50);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		Intent it = shadowOf(n.contentIntent).getSavedIntent();
		// Only the notification's intent sets NotificationFlg to true.
		assertTrue(it.getBooleanExtra("NotificationFlg", false));
		Activity screen = open(it);
		screen.onBackPressed();
		// From the notification, back goes to the home screen rather than just closing.
		assertEquals(StartHomeActivitySky.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
