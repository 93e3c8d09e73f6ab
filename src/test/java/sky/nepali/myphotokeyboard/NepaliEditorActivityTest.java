/*
 * Drives the Nepali editor flow under Robolectric. The home screen starts the clipboard-watching
 * CopyListener service, and its support button opens NepaliEditorActivity. The service's popup
 * then reacts to copied text and pastes it into that editor. Both tests read static state,
 * NepaliUtils.isEditorActivity and NepaliEditorActivity.mMainEditText, which the editor's
 * lifecycle sets and clears.
 */
package sky.nepali.myphotokeyboard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** LEGACY graphics: Paint finds no Nepali glyph, as on a device whose fonts lack Nepali. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class NepaliEditorActivityTest {
	/**
	 * The application's shadow records every service and activity started through it, so each test
	 * can read them back in order.
	 */
	Application app = RuntimeEnvironment.getApplication();

	@Test
	public void homeStartsPopupAndReadWriteOpensEditor() {
		StartSky.enableKeyboard(app);
		// Set before the home screen is built, so its setup runs with Nepali as the selected
		// language.
		KeypadUtilsSky.selectLangName = "Nepali";
		StartHomeActivitySky home = Robolectric.buildActivity(StartHomeActivitySky.class).setup().get();
		assertEquals(CopyListener.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		home.findViewById(R.id.support_btn).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(NepaliEditorActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<NepaliEditorActivity> editor = Robolectric.buildActivity(NepaliEditorActivity.class, next).setup();
		// An editor opened from the home screen, with no pasted text, starts empty.
		assertEquals("", NepaliEditorActivity.mMainEditText.getText().toString());
		assertTrue(NepaliUtils.isEditorActivity);
		// Pausing the editor clears the flag that the copy service checks before showing its
		// popup.
		editor.pause();
		assertFalse(NepaliUtils.isEditorActivity);
	}

	@Test
	public void copiedNepaliPopsUpAndPastesIntoEditor() {
		// startCommand(0, 1) passes no flags and a start id of 1, as a first start would.
		CopyListener service = Robolectric.buildService(CopyListener.class).create().startCommand(0, 1).get();
		assertFalse(shadowOf(service).isStoppedBySelf()); // it keeps listening
		ClipboardManager cb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// Text with no Nepali letters leaves the popup hidden.
		cb.setPrimaryClip(ClipData.newPlainText("", "hello world"));
		assertEquals(View.GONE, service.mParentView.getVisibility());
		// While the editor is marked as in front, even Nepali text raises no popup.
		NepaliUtils.isEditorActivity = true;
		cb.setPrimaryClip(ClipData.newPlainText("", "नमस्ते"));
		assertEquals(View.GONE, service.mParentView.getVisibility());
		NepaliUtils.isEditorActivity = false;
		cb.setPrimaryClip(ClipData.newPlainText("", "मेरो नाम"));
		assertEquals(View.VISIBLE, service.mParentView.getVisibility());
		assertEquals("मेरो नाम", service.mTv.getText().toString());
		// Closing only hides the popup; its views stay usable for the paste button below.
		service.mPopupLayout.findViewById(R.id.btn_close).performClick();
		assertEquals(View.GONE, service.mParentView.getVisibility());

		// Paste works from the hidden popup and starts the editor through the application,
		// carrying the last copied text.
		service.mPopupLayout.findViewById(R.id.btn_paste).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		// The editor is paused right after setup, yet its static field still holds the pasted text
		// for the assertion.
		Robolectric.buildActivity(NepaliEditorActivity.class, next).setup().pause();
		assertEquals("मेरो नाम", NepaliEditorActivity.mMainEditText.getText().toString());
		cb.setPrimaryClip(ClipData.newPlainText("", "फेरि"));
		// isShown is true only when the view and all its parents are visible and attached, so this
		// checks that the popup was added again.
		assertTrue(service.mParentView.isShown()); // the popup shows again on the next copy

		service.onDestroy(); // releases the popup and the clipboard
		assertFalse(service.mParentView.isShown());
		cb.setPrimaryClip(ClipData.newPlainText("", "अर्को"));
		// After onDestroy the clipboard listener no longer updates mTv, so the previous copy's
		// text remains.
		assertEquals("फेरि", service.mTv.getText().toString());
	}
}
