/*
 * Robolectric tests of the keyboard settings and font screens, opened as the home screen opens
 * them. Each control is changed, then a newly created keyboard service is checked to read the
 * saved value back. The test first resets the shared static fields of KeypadUtilsSky to other
 * values, so that only values reloaded from storage can pass.
 */
package sky.nepali.myphotokeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardSettingActivitySkyTest {
	KeyboardSettingActivitySky act;

	/** The screen that the home screen's button opens. */
	static Intent fromHome(int button) {
		// The home screen buttons are used with the keyboard already enabled.
		StartSky.enableKeyboard(RuntimeEnvironment.getApplication());
		StartHomeActivitySky home = Robolectric.buildActivity(StartHomeActivitySky.class).setup().get();
		home.findViewById(button).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	void tab(int button) {
		act.findViewById(button).performClick();
		// Idling lets the tab's views appear before they are looked up.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void slide(int id, int progress) {
		SeekBar bar = (SeekBar) act.findViewById(id);
		bar.setProgress(progress);
		// setProgress alone does not call onStopTrackingTouch, so it is called here as a finger
		// lift would call it.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	/** Picks the colour at grid position pos in the dialog the button opened (-1: cancels it). */
	static void pickColour(int pos) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (pos < 0)
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		else
			((GridView) shadowOf(dialog).getView()).performItemClick(null, pos, pos);
		shadowOf(Looper.getMainLooper()).idle();
		// Both picking and cancelling must close the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void eachTabSavesThroughEditAndTheKeyboardReadsItBack() {
		// Both start on, so ticking the vibrate box and the sound box must turn them off.
		KeypadUtilsSky.isVibrateOn = KeypadUtilsSky.isSoundOn = true;
		act = Robolectric.buildActivity(KeyboardSettingActivitySky.class, fromHome(R.id.imgSetting)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		act.findViewById(R.id.checkBox3).performClick();
		tab(R.id.btnDisplay);
		slide(R.id.seekBarHeight, 4);
		tab(R.id.btnFont);
		act.findViewById(R.id.textColorBtn).performClick();
		// Grid position 1 is the colour later read back as Color.RED.
		pickColour(1);
		act.findViewById(R.id.ChngePreviewColorBtn).performClick();
		pickColour(-1);
		// Cancelling saves nothing, and the preview keeps the current hint colour.
		assertFalse(act.getSharedPreferences(KeypadUtilsSky.THEME_PREFS, Context.MODE_PRIVATE).contains("hintColorCode"));
		assertEquals(KeypadUtilsSky.hintColorCode, ((GradientDrawable) act.findViewById(R.id.previewColorview)
				.getBackground()).getColor().getDefaultColor());
		tab(R.id.btnSound);
		act.findViewById(R.id.checkBox4).performClick();
		slide(R.id.seekBar1, 30);

		KeypadUtilsSky.isVibrateOn = KeypadUtilsSky.isSoundOn = true;
		// Values that the service can only replace by reading them from storage.
		KeypadUtilsSky.DynamicKeyboardHeight = KeypadUtilsSky.textColorCode = KeypadUtilsSky.progress = -1;
		Robolectric.buildService(SimpleIMEServiceSky.class).create();
		assertFalse(KeypadUtilsSky.isVibrateOn);
		assertEquals(4, KeypadUtilsSky.progressDefault);
		assertTrue(KeypadUtilsSky.DynamicKeyboardHeight > 0);
		assertEquals(Color.RED, KeypadUtilsSky.textColorCode);
		assertFalse(KeypadUtilsSky.isSoundOn);
		assertEquals(30, KeypadUtilsSky.progress);

		// With backflg set, back starts the home screen.
		act = Robolectric.buildActivity(KeyboardSettingActivitySky.class, new Intent().putExtra("backflg", true)).setup().get();
		act.onBackPressed();
		assertEquals(StartHomeActivitySky.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fontPickReachesTheKeyboardsNepaliKeys() {
		FontLoadActivitySky fonts = Robolectric.buildActivity(FontLoadActivitySky.class, fromHome(R.id.imgFont)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Row 2, the third font, is the one loaded below as font3.ttf.
		StartSky.tap(((ListView) fonts.findViewById(R.id.fontlist)).getChildAt(2), R.id.langselection); // its box, as the row
		// Reset, so the service must take the font from storage.
		KeypadUtilsSky.CurrentFontStyle = KeypadUtilsSky.CurrentLang = 0;
		SimpleIMEServiceSky ime = Robolectric.buildService(SimpleIMEServiceSky.class).create().get();
		ime.onCreateInputView();
		ime.kv.setPopup();
		Paint third = new Paint(ime.kv.paint);
		third.setTypeface(Typeface.createFromAsset(fonts.getAssets(), "fonts/font3.ttf"));
		// Equal widths for the same Nepali text, with a delta of 0, show that the keyboard's paint
		// uses the picked font.
		assertEquals(third.measureText("नेपाली"), ime.kv.paint.measureText("नेपाली"), 0);
	}
}
