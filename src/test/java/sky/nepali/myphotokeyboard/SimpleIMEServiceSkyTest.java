package sky.nepali.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
		edit = new EditText(Robolectric.setupActivity(Activity.class));
		ime = StartSky.keyboardOver(edit);
		kv = ime.kv;
	}

	Keyboard.Key key(int code) {
		for (Keyboard.Key k : kv.getKeyboard().getKeys())
			if (k.codes[0] == code)
				return k;
		throw new AssertionError("no key " + code);
	}

	void touch(int action, Keyboard.Key k) {
		kv.onTouchEvent(MotionEvent.obtain(0, 0, action, k.x + k.width / 2, k.y + k.height / 2, 0));
	}

	void type(String keys) {
		for (char ch : keys.toCharArray()) {
			int c = (short) ch;
			touch(MotionEvent.ACTION_DOWN, key(c));
			touch(MotionEvent.ACTION_UP, key(c));
		}
	}

	@Test
	public void typesBothLanguagesWithShiftDeleteAndTheLanguagePopup() {
		type("\ufffb"); // delete in an empty editor
		type("नमस\uffff्त\uffffे ");
		type("\uff9b"); // language key opens the popup
		ListView list = (ListView) kv.langPopup.getContentView();
		View english = list.getAdapter().getView(1, null, list);
		View item = english.findViewById(R.id.popup_item_lay);
		item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(1, KeypadUtilsSky.CurrentLang);
		assertTrue(!kv.langPopup.isShowing());
		type("\uffffhello worldx\ufffb. ok\n");
		assertEquals("नमस्ते Hello world. Ok\n", edit.getText().toString());
	}

	@Test
	public void themeColourReachesKeyLabels() {
		ime.getSharedPreferences(KeypadUtilsSky.THEME_PREFS, 0).edit().putString("folderName", "2diwali")
				.putInt("folderPosition", 2).putInt("theme_no", 1).commit();
		new MyThemeSelectReceiverSky().onReceive(ime, new Intent());
		ime.onStartInputView(new EditorInfo(), false);
		kv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), 0);
		kv.layout(0, 0, kv.getMeasuredWidth(), kv.getMeasuredHeight());
		Bitmap b = Bitmap.createBitmap(kv.getWidth(), kv.getHeight(), Bitmap.Config.ARGB_8888);
		kv.draw(new Canvas(b));
		Keyboard.Key k = key('क');
		int n = 0;
		for (int x = k.x; x < k.x + k.width; x++)
			for (int y = k.y; y < k.y + k.height; y++)
				if (b.getPixel(x, y) == SimpleIMEServiceSky.char_colorCodes[16])
					n++;
		assertTrue(n > 20);
	}

	@Test
	public void suggestsWordsOfThePrefixAndReplacesTheWord() {
		KeypadUtilsSky.CurrentLang = 1;
		KeypadUtilsSky.SuggestionWords = new ArrayList<String>(Arrays.asList("hello", "world", "help"));
		ime.onStartInputView(new EditorInfo(), false);
		type("hel");
		HorizontalListViewSky strip = (HorizontalListViewSky) ime.inputView.findViewById(R.id.suggestionStrip);
		assertEquals(2, strip.getAdapter().getCount());
		assertEquals("help", strip.getAdapter().getItem(1));
		strip.performItemClick(null, 0, 0);
		assertEquals("hello ", edit.getText().toString());
		type("xq");
		assertEquals(0, strip.getAdapter().getCount());
		KeypadUtilsSky.SuggestionView = false;
		ime.onStartInputView(new EditorInfo(), false);
		assertEquals(View.INVISIBLE, strip.getVisibility());
	}

	@Test
	public void swipeAcrossKeysTypesItsWord() {
		KeypadUtilsSky.CurrentLang = 1;
		KeypadUtilsSky.SuggestionWords = new ArrayList<String>(Arrays.asList("help", "hello", "hero", "halo"));
		ime.onStartInputView(new EditorInfo(), false);
		touch(MotionEvent.ACTION_DOWN, key('h'));
		for (char c : "ello".toCharArray())
			touch(MotionEvent.ACTION_MOVE, key(c));
		touch(MotionEvent.ACTION_UP, key('o'));
		assertEquals("Hello", edit.getText().toString());
		touch(MotionEvent.ACTION_DOWN, key('x')); // no word: a finger rolling onto the next key stays a tap
		touch(MotionEvent.ACTION_MOVE, key('c'));
		touch(MotionEvent.ACTION_UP, key('c'));
		assertEquals("Helloc", edit.getText().toString());
	}
}
