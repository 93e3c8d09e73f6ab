/*
 * A KeyboardView that draws every key itself: each key gets the shared keyBackground drawable, an
 * icon tinted in textColorCode, or a label in the language's font. keyBackground has to be
 * assigned before the first draw; SimpleIMEServiceSky.setTheme does this. Touch events record the
 * letter codes the finger passes over. On release, a path of two or more different letters is
 * matched against SuggestionWords and typed as a whole word. Any other touch goes to the normal
 * KeyboardView handling. The view also shows and dismisses the language picker popup.
 */
package sky.nepali.myphotokeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

public class KeyboardViewSky extends KeyboardView {
	Drawable keyBackground;
	/**
	 * One Paint serves all labels; the constructor centres text so the x given to drawText is the
	 * key's middle.
	 */
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	PopupWindow langPopup;
	StringBuilder swipe = new StringBuilder();

	public KeyboardViewSky(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	// the font of the current language on the keys, the key preview in hintColorCode
	public void setPopup() {
		// Nepali (0) uses the asset font at CurrentFontStyle, any other language the bold default.
		paint.setTypeface(KeypadUtilsSky.CurrentLang == 0 ? Typeface.createFromAsset(getContext().getAssets(),
				KeypadUtilsSky.fontFromAsset[KeypadUtilsSky.CurrentFontStyle]) : Typeface.DEFAULT_BOLD);
		try {
			// The preview bubble's TextView is a private field of KeyboardView, reached by
			// reflection; if that fails, only the keys take the new typeface.
			Field f = KeyboardView.class.getDeclaredField("mPreviewText");
			f.setAccessible(true);
			((TextView) f.get(this)).setTextColor(KeypadUtilsSky.hintColorCode);
			((TextView) f.get(this)).setTypeface(paint.getTypeface());
		} catch (Exception e) {
		}
		// Redraws every key with the new typeface.
		invalidateAllKeys();
	}

	void showLangPopup() {
		ListView list = new ListView(getContext());
		list.setAdapter(new PopUpLangAdapterSky(getContext(), new ArrayList<String>(Arrays.asList("Nepali", "English")), this));
		// Half the keyboard's width, with the content's height; the true argument makes the popup
		// focusable.
		langPopup = new PopupWindow(list, getWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		langPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		langPopup.showAtLocation(this, Gravity.CENTER, 0, 0);
	}

	public void dismissLangPopup() {
		langPopup.dismiss();
	}

	// keys in the theme's key background, labels in textColorCode
	@Override
	public void onDraw(Canvas canvas) {
		Keyboard kb = getKeyboard();
		paint.setColor(KeypadUtilsSky.textColorCode);
		for (Keyboard.Key key : kb.getKeys()) {
			// Key coordinates are relative to the keyboard, so the view's padding is added.
			int x = key.x + getPaddingLeft(), y = key.y + getPaddingTop();
			keyBackground.setBounds(x, y, x + key.width, y + key.height);
			keyBackground.draw(canvas);
			if (key.icon != null) {
				// The icon is a square half the key's smaller side, centred: a 100x160 key gives s
				// = 50, inset 25 across and 55 down.
				int s = Math.min(key.width, key.height) / 2;
				// mutate() keeps this tint on this key's icon, away from other users of the same
				// drawable state.
				key.icon.mutate().setColorFilter(new PorterDuffColorFilter(KeypadUtilsSky.textColorCode, PorterDuff.Mode.SRC_IN));
				key.icon.setBounds(x + (key.width - s) / 2, y + (key.height - s) / 2, x + (key.width + s) / 2, y + (key.height + s) / 2);
				key.icon.draw(canvas);
			} else {
				String label = key.label.toString();
				// Labels of more than one character use a quarter of the key height, single ones
				// 40%: on a 120 px key, 30 px against 48 px.
				paint.setTextSize(key.height * (label.length() > 1 ? 0.25f : 0.4f));
				// Only English is uppercased by hand under shift; subtracting half of descent plus
				// ascent centres the glyphs vertically on the key.
				canvas.drawText(kb.isShifted() && KeypadUtilsSky.CurrentLang == 1 ? label.toUpperCase() : label,
						x + key.width / 2f, y + key.height / 2f - (paint.descent() + paint.ascent()) / 2, paint);
			}
		}
	}

	// a finger drawn across several letter keys types the word ClassOfSwipeSky finds; a tap stays a tap
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// A new touch starts a new path.
		if (me.getAction() == MotionEvent.ACTION_DOWN)
			swipe.setLength(0);
		// The first nearest key is taken as the one under the finger.
		int[] k = getKeyboard().getNearestKeys((int) me.getX() - getPaddingLeft(), (int) me.getY() - getPaddingTop());
		int n = swipe.length();
		if (k.length > 0) {
			int c = getKeyboard().getKeys().get(k[0]).codes[0];
			// Codes of 32 and below (space and the negative function keys) are skipped, and a code
			// repeats at most twice in a row, so resting on one key leaves "aa", not "aaaa".
			if (c > 32 && !(n > 1 && swipe.charAt(n - 1) == c && swipe.charAt(n - 2) == c))
				swipe.append((char) c);
		}
		String path = swipe.toString();
		// Only a lift can end in a swipe word, and only when the path holds more than one
		// character and is not one letter repeated, so taps such as "a" or "aa" type normally.
		if (me.getAction() == MotionEvent.ACTION_UP && path.length() > 1 && !path.matches("(.)\\1*")
				&& swipeWord(me, path.toCharArray()))
			return true;
		return super.onTouchEvent(me);
	}

	// types the word of the keys passed over; with no word of their first and last letters the touch stays a tap
	boolean swipeWord(MotionEvent me, char[] in) {
		ArrayList<String> list = new ArrayList<String>();
		// Candidates share the path's first and last letters: a path "hjkio" keeps words that
		// start with h and end with o.
		for (String w : KeypadUtilsSky.SuggestionWords)
			if (w.startsWith("" + in[0]) && w.endsWith("" + in[in.length - 1]))
				list.add(w);
		if (list.size() == 0)
			return false;
		// A cancel ends KeyboardView's own tracking of this touch, so it does not also finish as a
		// key press.
		me.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(me);
		ClassOfSwipeSky swipeClass = new ClassOfSwipeSky(list.toArray(new String[0]));
		// onText commits the word and refreshes the strip from the typed text; the showSuggestions
		// call that follows then replaces that list with the swipe's alternatives.
		getOnKeyboardActionListener().onText(swipeClass.findWord(list, in.length, in));
		((SimpleIMEServiceSky) SimpleIMEServiceSky.ims).showSuggestions(swipeClass.getSuggestionList());
		return true;
	}
}
