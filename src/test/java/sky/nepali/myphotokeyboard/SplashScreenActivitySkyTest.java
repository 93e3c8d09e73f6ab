/*
 * Checks the first launch from SplashScreenActivitySky: reaching the home screen and storing
 * first-run theme preferences. It also covers copying the English dictionary into files storage, a
 * toast when that copy fails, and sending the user to enable the keyboard when another input
 * method is selected. The last test follows which language's words sit in
 * KeypadUtilsSky.SuggestionWords across language switches and simulated process restarts.
 * restart() clears the static word state and reruns StartBootKeypadActivitySky's load.
 */
package sky.nepali.myphotokeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivitySkyTest {
	@Test
	public void firstStartReachesHomeWithFirstRunState() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StartSky.enableKeyboard(app);
		Activity home = StartSky.launch();
		assertTrue(home instanceof StartHomeActivitySky);
		// Home opens nothing further because enableKeyboard made this keyboard enabled and
		// selected.
		assertNull(shadowOf(home).peekNextStartedActivity());
		SharedPreferences prefs = app.getSharedPreferences(KeypadUtilsSky.THEME_PREFS, Context.MODE_PRIVATE);
		assertFalse(prefs.getBoolean("isFirst", true));
		// The default theme stored on the first run.
		assertEquals("0clouds/clouds 1.png", prefs.getString("selectedTheme", null));
		File english = new File(app.getFilesDir(), "dictionaries/English.txt");
		// The copy finishes off the main thread; up to 100 rounds of 50 ms give it 5 s, and each
		// round idles the main looper so posted work runs too.
		for (int i = 0; i < 100 && english.length() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(english.length() > 0);
	}

	/** A file where the dictionaries folder should be: the first run's copy fails and says so, without a crash. */
	@Test
	public void firstStartSaysWhenTheDictionaryCopyFails() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StartSky.enableKeyboard(app);
		// createNewFile makes a plain file with that name, so the copy cannot create the folder it
		// needs.
		assertTrue(new File(app.getFilesDir(), "dictionaries").createNewFile());
		StartSky.launch();
		// Lets the background copy end and post its toast.
		StartSky.settle();
		assertEquals("Failed to copy english dictionary", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeAsksToEnableTheKeyboardWhenItIsNotSet() throws Exception {
		// Another input method is the default, so SimpleIMEServiceSky is not the selected
		// keyboard.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
		Activity home = StartSky.launch();
		assertEquals(SetKeyBoardActivitySky.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Each call builds a new service over a fresh activity's editor, as a keyboard shown again
	 * would be.
	 */
	static SimpleIMEServiceSky keyboard() throws Exception {
		return StartSky.keyboardOver(new EditText(Robolectric.setupActivity(Activity.class)));
	}

	/** A new process: no words in memory, and the keyboard's start has StartBootKeypadActivitySky load them. */
	static void restart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Both statics are cleared so that only the boot activity's load can refill them.
		KeypadUtilsSky.dictionaryisLoad = false;
		KeypadUtilsSky.SuggestionWords = new ArrayList<String>();
		// Clears earlier starts, so the next started activity is the one the service's create
		// opened.
		shadowOf(app).clearNextStartedActivities();
		Robolectric.buildService(SimpleIMEServiceSky.class).create();
		Intent boot = shadowOf(app).getNextStartedActivity();
		assertEquals(StartBootKeypadActivitySky.class.getName(), boot.getComponent().getClassName());
		Robolectric.buildActivity(StartBootKeypadActivitySky.class, boot).setup();
		StartSky.settle();
	}

	/** The words in memory are those of Nepali (नेपाल) or of English (the), not both. */
	static void assertWordsOf(boolean nepali) {
		// One marker word per language; both must match the expected language.
		assertEquals(nepali, KeypadUtilsSky.SuggestionWords.contains("नेपाल"));
		assertEquals(!nepali, KeypadUtilsSky.SuggestionWords.contains("the"));
	}

	@Test
	public void suggestsTheKeysLanguageAfterFirstRunRestartsAndSwitches() throws Exception {
		StartSky.enableKeyboard(RuntimeEnvironment.getApplication());
		StartSky.launch();
		StartSky.settle();
		SimpleIMEServiceSky ime = keyboard();
		// onText sends the text directly, without key touches, and refreshes the suggestions.
		ime.onText("पो");
		assertEquals("पोखरा", ((HorizontalListViewSky) ime.inputView.findViewById(R.id.suggestionStrip)).getAdapter().getItem(0));
		assertWordsOf(true);
		// The chosen language outlives a restart, so the boot load reads the same words again.
		restart();
		assertWordsOf(true);

		// Picking English in the popup loads its words in the background; settle waits for them.
		StartSky.pickInPopup(keyboard(), 1);
		StartSky.settle();
		assertWordsOf(false);
		restart();
		assertWordsOf(false);

		// Position 0 of the panel's ticked languages is Nepali here.
		StartSky.pickInPanel(keyboard(), 0);
		StartSky.settle();
		assertWordsOf(true);
		restart();
		assertWordsOf(true);
	}
}
