/*
 * Exercises the photo keyboard's input service by touching keys of its KeyboardViewSky. The
 * touches are synthetic MotionEvents aimed at key centres, and a real EditText's InputConnection
 * receives the text. Each test gets a fresh service over a new activity's editor from setUp.
 * KeypadUtilsSky's static fields still carry language, words, colours and opacity; the tests set
 * them and apply them by calling onStartInputView again. Native graphics and a fixed 400x800 dp
 * xhdpi screen let the tests read real pixel colours from the drawn views.
 */
package sky.nepali.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import sky.nepali.receivers.MyThemeSelectReceiverSky;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class SimpleIMEServiceSkyTest {
	SimpleIMEServiceSky ime;
	EditText edit;
	KeyboardViewSky kv;

	@Before
	public void setUp() throws Exception {
		// The EditText needs an activity as its context, because keyboardOver casts that context
		// back to an Activity to lay out the editor and keyboard.
		edit = new EditText(Robolectric.setupActivity(Activity.class));
		ime = StartSky.keyboardOver(edit);
		kv = ime.kv;
	}

	/**
	 * Finds the key by its first code in the layout now shown; a key absent from that layout fails
	 * with an AssertionError.
	 */
	Keyboard.Key key(int code) {
		return StartSky.key(kv, code);
	}

	void touch(int action, Keyboard.Key k) {
		// Down time and event time are both 0 and meta state is 0; the point is the key's centre,
		// so the hit lands inside the key.
		kv.onTouchEvent(MotionEvent.obtain(0, 0, action, k.x + k.width / 2, k.y + k.height / 2, 0));
	}

	void type(String keys) {
		StartSky.type(kv, keys);
	}

	@Test
	public void typesBothLanguagesWithShiftDeleteAndTheLanguagePopup() {
		// With nothing to delete, the key must leave the editor as it is and not throw.
		type("\ufffb"); // delete in an empty editor
		type("नमस\uffff्त\uffffे ");
		type("\uff9b"); // language key opens the popup
		assertTrue(kv.langPopup.isShowing());
		// Row 1 of the language popup is English.
		StartSky.pickInPopup(ime, 1);
		assertEquals(1, KeypadUtilsSky.CurrentLang);
		assertTrue(!kv.langPopup.isShowing());
		// The x is erased by the delete key before the full stop, and "ok" after ". " comes out as
		// "Ok" with no key typed before it.
		type("\uffffhello worldx\ufffb. ok\n");
		assertEquals("नमस्ते Hello world. Ok\n", edit.getText().toString());
	}

	@Test
	public void aSwitchOfLanguageShowsTheNewKeysInTheirNormalState() {
		StartSky.pickInPopup(ime, 1); // an empty editor: English starts with a capital
		type("ok. ");
		StartSky.pickInPopup(ime, 0); // the consonants, not the shift layer that English left
		type("क");
		StartSky.pickInPopup(ime, 1);
		type(". ");
		// Position 0 of the panel's ticked languages is Nepali here, as the ख in the result shows.
		StartSky.pickInPanel(ime, 0);
		type("ख");
		assertEquals("Ok. क. ख", edit.getText().toString());
	}

	/** The pixel at x, y of the keyboard view (y < 0: in the bar above it), drawn with all that is behind it. */
	int keyboardPixel(int x, int y) {
		// 800 px is 400 dp at xhdpi; a height spec of 0 is UNSPECIFIED, so the view takes its own
		// height.
		View v = ime.inputView;
		v.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), 0);
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// Adding the top of kv's parent and of kv turns a keyboard-relative y into the input
		// view's coordinates; y = -20 therefore lands 20 px up in the bar.
		return b.getPixel(x, y + ((View) kv.getParent()).getTop() + kv.getTop());
	}

	@Test
	public void savedPhotoOrColourShowsBehindTheBarAndKeys() throws Exception {
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// The keyboard takes its photo from keyboard_image.png in the files directory, which the
		// next onStartInputView picks up.
		FileOutputStream out = new FileOutputStream(new File(ime.getFilesDir(), "keyboard_image.png"));
		photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ime.onStartInputView(new EditorInfo(), false);
		Keyboard.Key k = key('म');
		int x = k.x + k.width / 4, y = k.y + k.height - 8; // inside the key, clear of its label
		// x = 400 is mid-width of the 800 px view; red beating blue in both pixels shows the red
		// photo behind the bar and through the key.
		int bar = keyboardPixel(400, -20), through = keyboardPixel(x, y);
		assertTrue(Color.red(bar) > Color.blue(bar) && Color.red(through) > Color.blue(through));
		KeypadUtilsSky.transparentKey = 100; // the Photo screen's key opacity bar
		ime.onStartInputView(new EditorInfo(), false);
		// With opacity at 100 the key lets more of the red photo through than it did with the
		// default.
		assertTrue(Color.red(keyboardPixel(x, y)) > Color.red(through));
		KeypadUtilsSky.ispotraitbgcolorchange = true; // a colour picked on the Photo screen
		KeypadUtilsSky.defaultBgColor = Color.GREEN;
		ime.onStartInputView(new EditorInfo(), false);
		through = keyboardPixel(x, y);
		assertTrue(Color.green(through) > Color.blue(through));
	}

	@Test
	public void themeColourReachesKeyLabels() {
		// commit writes at once, so the receiver below reads these values synchronously.
		ime.getSharedPreferences(KeypadUtilsSky.THEME_PREFS, Context.MODE_PRIVATE).edit().putString("folderName", "2diwali")
				.putInt("folderPosition", 2).putInt("theme_no", 1).commit();
		// An empty intent is enough here: the receiver applies the theme from the stored
		// preferences.
		new MyThemeSelectReceiverSky().onReceive(ime, new Intent());
		ime.onStartInputView(new EditorInfo(), false);
		kv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), 0);
		kv.layout(0, 0, kv.getMeasuredWidth(), kv.getMeasuredHeight());
		Bitmap b = Bitmap.createBitmap(kv.getWidth(), kv.getHeight(), Bitmap.Config.ARGB_8888);
		kv.draw(new Canvas(b));
		Keyboard.Key k = key('क');
		int n = 0;
		// Counting exact matches over the key's whole area, more than 20 of them, shows the label
		// itself was drawn in the theme colour, not just a few stray pixels.
		for (int x = k.x; x < k.x + k.width; x++)
			for (int y = k.y; y < k.y + k.height; y++)
				if (b.getPixel(x, y) == SimpleIMEServiceSky.char_colorCodes[16])
					n++;
		assertTrue(n > 20);
	}

	@Test
	public void suggestsWordsOfThePrefixAndReplacesTheWord() {
		KeypadUtilsSky.CurrentLang = 1;
		// Copied into an ArrayList, since Arrays.asList alone returns a fixed-size list.
		KeypadUtilsSky.SuggestionWords = new ArrayList<String>(Arrays.asList("hello", "world", "help"));
		ime.onStartInputView(new EditorInfo(), false);
		type("hel");
		HorizontalListViewSky strip = (HorizontalListViewSky) ime.inputView.findViewById(R.id.suggestionStrip);
		// "hel" matches hello and help but not world; they keep the list's order, so help is item
		// 1.
		assertEquals(2, strip.getAdapter().getCount());
		assertEquals("help", strip.getAdapter().getItem(1));
		// Picking item 0 replaces the typed prefix with "hello" and adds a space.
		strip.performItemClick(null, 0, 0);
		assertEquals("hello ", edit.getText().toString());
		type("xq");
		// No word starts with "xq", so the adapter is emptied, not left with the old matches.
		assertEquals(0, strip.getAdapter().getCount());
		KeypadUtilsSky.SuggestionView = false;
		ime.onStartInputView(new EditorInfo(), false);
		// INVISIBLE rather than GONE, so the strip keeps its space above the keys.
		assertEquals(View.INVISIBLE, strip.getVisibility());
	}

	@Test
	public void swipeAcrossKeysTypesItsWord() {
		KeypadUtilsSky.CurrentLang = 1;
		KeypadUtilsSky.SuggestionWords = new ArrayList<String>(Arrays.asList("help", "hello", "hero", "halo"));
		ime.onStartInputView(new EditorInfo(), false);
		// The swipe passes over e, l, l and o; the repeated l is a move onto the same key.
		touch(MotionEvent.ACTION_DOWN, key('h'));
		for (char c : "ello".toCharArray())
			touch(MotionEvent.ACTION_MOVE, key(c));
		touch(MotionEvent.ACTION_UP, key('o'));
		// The swiped word matches hello and is written with a capital, as the editor was empty.
		assertEquals("Hello", edit.getText().toString());
		touch(MotionEvent.ACTION_DOWN, key('x')); // no word: a finger rolling onto the next key stays a tap
		touch(MotionEvent.ACTION_MOVE, key('c'));
		touch(MotionEvent.ACTION_UP, key('c'));
		// Only the key under the lift-off is typed: x is dropped and c is added.
		assertEquals("Helloc", edit.getText().toString());
	}

	@Test
	public void aNewKeyboardHeightKeepsTheRowsInsideIt() {
		// Half the current height, so every row must move or shrink to fit.
		int h = ime.keyboard.getHeight() / 2;
		ime.keyboard.setkeyBoardHeight(h);
		for (Keyboard.Key k : ime.keyboard.getKeys())
			assertTrue(k.y + k.height <= h);
	}
}
