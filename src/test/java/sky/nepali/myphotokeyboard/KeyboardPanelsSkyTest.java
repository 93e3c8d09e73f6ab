/*
 * Robolectric tests of the keyboard's panels: emoji, templates in the menu, menu shortcuts to
 * other screens, the languages panel, and the search key. Each test gets a fresh host activity, an
 * EditText and a keyboard service attached to it by StartSky.keyboardOver. Taps go through
 * StartSky or through dispatchTouchEvent, and await polls for results that arrive later on the
 * main looper. Several tests reset shared static fields of KeypadUtilsSky first, because other
 * tests leave them changed.
 */
package sky.nepali.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sky.nepali.online.ListThemeActivitySky;

/** Emoji, templates, menu shortcuts, languages panel and search key of the keyboard. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class KeyboardPanelsSkyTest {
	/**
	 * The keyboard service under test; it is replaced when a test needs it rebuilt from saved
	 * data.
	 */
	SimpleIMEServiceSky ime;
	EditText edit;
	Activity host;

	@Before
	public void setUp() throws Exception {
		host = Robolectric.setupActivity(Activity.class);
		// Saved before the keyboard is built, so it starts on language 1 with caps off.
		host.getSharedPreferences(KeypadUtilsSky.THEME_PREFS, Context.MODE_PRIVATE).edit().putInt("CurrLang", 1).putBoolean("capsEnable", false).commit();
		edit = new EditText(host);
		ime = StartSky.keyboardOver(edit);
	}

	void type(String keys) {
		StartSky.type(ime.kv, keys);
	}

	/**
	 * Only the action matters to the views touched here, so time and position are fixed at 0 and
	 * (1,1).
	 */
	static void touch(View v, int action) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
	}

	/**
	 * Idles the main looper between checks for up to 200 rounds of 20 ms, then asserts, so a
	 * timeout fails with the condition still false.
	 */
	static void await(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	@Test
	public void emojiOfTwoCategoriesTypedDeleteRepeatsAbcBack() {
		ime.inputView.findViewById(R.id.emojiButton).performClick();
		// The emoji panel replaces the key grid while it is open.
		assertEquals(View.GONE, ime.kv.getVisibility());
		GridView grid = (GridView) ime.emojiPanel.findViewById(R.id.emojiGrid);
		View smiley = grid.getAdapter().getView(1, null, grid);
		assertEquals("😁", ((TextView) smiley.findViewById(R.id.imageView1)).getText().toString()); // before the home screen ran
		touch(smiley, MotionEvent.ACTION_UP);
		((ViewGroup) ime.emojiPanel.findViewById(R.id.emojiBar)).getChildAt(4).performClick(); // cars
		touch(grid.getAdapter().getView(0, null, grid), MotionEvent.ACTION_UP);
		assertEquals("😁🚗", edit.getText().toString());
		edit.append("abc");
		View del = ime.emojiPanel.findViewById(R.id.emojiDel);
		touch(del, MotionEvent.ACTION_DOWN);
		// Holding delete for 650 ms makes it repeat: it removes c, b, a and then the car, which
		// takes two chars and is deleted as one.
		shadowOf(Looper.getMainLooper()).idleFor(650, TimeUnit.MILLISECONDS);
		touch(del, MotionEvent.ACTION_UP);
		assertEquals("😁", edit.getText().toString()); // an emoji goes whole
		ime.emojiPanel.findViewById(R.id.emojiAbc).performClick();
		assertEquals(View.VISIBLE, ime.kv.getVisibility());
	}

	@Test
	public void templatesFilterPickReplacesWordUnmatchedIsSaved() throws Exception {
		ime.inputView.findViewById(R.id.MenuButton).performClick();
		// The menu loads the 7 built-in templates asynchronously.
		await(() -> ime.templates.getCount() == 7);
		type("hi nam");
		// The word being typed, "nam", filters the list down to one template.
		await(() -> "nam".equals(KeypadUtilsSky.tempTemplateItem) && ime.templates.getCount() == 1);
		ListView list = (ListView) ime.menuPanel.findViewById(R.id.templateList);
		list.getAdapter().getView(0, null, list).findViewById(R.id.llItem).performClick();
		// Picking it replaces only the partial word "nam", keeping "hi ".
		assertEquals("hi Namaste", edit.getText().toString());
		type(" zzq");
		View add = ime.menuPanel.findViewById(R.id.templateAdd);
		// A word that matches no template shows the add button.
		await(() -> add.getVisibility() == View.VISIBLE);
		add.performClick();
		// A new keyboard reads the template list back from storage, so the saved word must appear
		// there.
		ime = StartSky.keyboardOver(new EditText(host));
		ime.inputView.findViewById(R.id.MenuButton).performClick();
		assertTrue(ime.templateList.contains("zzq"));
	}

	@Test
	public void shortcutsOpenTheirScreensBackFromThemesAndFontsGoesHome() {
		Class<?>[] screens = { ListThemeActivitySky.class, ChooseKeypadImageActivitySky.class, FontLoadActivitySky.class,
				KeyboardSettingActivitySky.class };
		// The intent extra that each shortcut at the same index sets.
		String[] flags = { "fromKbd", "NotificationFlg", "fontflg", "backflg" };
		KeypadUtilsSky.SDPATH = ime.getFilesDir() + "/.MyPhotoKeyboardFolder/"; // as StartHomeActivitySky sets it
		for (int i = 0; i < 4; i++) {
			ime.inputView.findViewById(R.id.MenuButton).performClick();
			GridView grid = (GridView) ime.menuPanel.findViewById(R.id.menuGrid);
			grid.getAdapter().getView(i, null, grid).performClick();
			Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(screens[i].getName(), it.getComponent().getClassName());
			// With a default of true for index 1, the check passes only if NotificationFlg is
			// present and false; the other three flags must be true.
			assertEquals(i != 1, it.getBooleanExtra(flags[i], i == 1));
			assertTrue((it.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
			// Only the themes and fonts screens, indexes 0 and 2, are checked to go home on back.
			if (i % 2 == 0) {
				Activity a = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), it).setup().get();
				a.onBackPressed();
				assertEquals(StartHomeActivitySky.class.getName(),
						shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
			}
		}
	}

	@Test
	public void languagesPanelTicksUntickKeepsLastSelectShowsKeys() {
		// Set to 0 so that selecting keypad row 1 later shows a visible change.
		KeypadUtilsSky.CurrentLang = 0;
		ime.inputView.findViewById(R.id.MenuButton).performClick();
		GridView grid = (GridView) ime.menuPanel.findViewById(R.id.menuGrid);
		// Grid position 4 opens the languages panel in place of the keys.
		grid.getAdapter().getView(4, null, grid).performClick();
		assertEquals(View.GONE, ime.kv.getVisibility());
		ListView langs = (ListView) ime.langsPanel.findViewById(R.id.langList);
		ListView keypads = (ListView) ime.langsPanel.findViewById(R.id.keypadLangList);
		shadowOf(Looper.getMainLooper()).idle();
		// A one-slot array, so the anonymous observer can change the count.
		int[] changes = { 0 };
		langs.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				changes[0]++;
			}
		});
		StartSky.tap(langs.getChildAt(1), R.id.langselection); // a tap on a row's box is the row's
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(1, changes[0]); // the tap's own: rows drawn again announce no change
		StartSky.tap(langs.getChildAt(0), R.id.langselection);
		// After the tap on row 0, one language, Nepali.0, is left, because the last remaining
		// language is kept.
		assertEquals(Arrays.asList("Nepali.0"), KeypadUtilsSky.langueges);
		assertEquals(1, keypads.getAdapter().getCount());
		StartSky.tap(langs.getChildAt(1), R.id.langselection);
		// Ticking row 1 again brings back its keypad, making two.
		assertEquals(2, keypads.getAdapter().getCount());
		KeypadUtilsSky.CurrentLang = 0;
		keypads.getAdapter().getView(1, null, keypads).performClick();
		assertEquals(View.VISIBLE, ime.kv.getVisibility());
		// Tapping keypad row 1 selects language 1 and shows the keys again.
		assertEquals(1, KeypadUtilsSky.CurrentLang);
		type("q");
		assertEquals("q", edit.getText().toString());
	}

	@Test
	public void searchKeyOpensFieldEnterStartsWebSearch() throws Exception {
		ime.inputView.findViewById(R.id.searchButton).performClick();
		Intent it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		SearchGoogleActivitySky search = Robolectric.buildActivity(SearchGoogleActivitySky.class, it).setup().get();
		// Points the keyboard at the search field of the activity that the search key started.
		StartSky.connect(ime, search.edt_google_text);
		// The newline acts as enter, which submits the search.
		type("kathmandu\n");
		Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
		assertEquals("kathmandu", web.getStringExtra(SearchManager.QUERY));
		assertTrue(search.isFinishing());
		// Submitting starts a web search with the typed query, closes the search screen and clears
		// the open flag.
		assertTrue(!KeypadUtilsSky.isSearchOpen);
	}
}
