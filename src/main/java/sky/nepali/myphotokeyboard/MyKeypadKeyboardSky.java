/*
 * A Keyboard that restacks its rows to fit a chosen total height. setKeyHeight gives every key one
 * height and moves each row's y to a running multiple of that height. The sizing constructor and
 * setkeyBoardHeight split the height into 5 rows for CurrentLang 21, 37 or 44 in mode 0, and into
 * 4 rows otherwise. getHeight reports that chosen height, not the layout's.
 */
package sky.nepali.myphotokeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import java.util.List;

@SuppressLint({ "UseValueOf", "NewApi" })
public class MyKeypadKeyboardSky extends Keyboard {
	Context c;
	int mKeyHeight;
	int mVerticleGap;
	int keyboardHeight;
	int margin;
	int lastHeight;
	// Keeps the layout's own key height and vertical gap, then runs setKeyHeight so rows are
	// restacked using those values.
	public MyKeypadKeyboardSky(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
		lastHeight = getKeyHeight() + getVerticalGap();
		mKeyHeight = getKeyHeight(); // the layout's own key height and total height
		mVerticleGap = getVerticalGap();
		keyboardHeight = super.getHeight();
		this.setKeyHeight(mKeyHeight);
		c = context;

	}

	int mode = 0;

	public MyKeypadKeyboardSky(Context context, int xmlLayoutResId,
			int newKeyboardHeight, int mode) {
		super(context, xmlLayoutResId);
		this.mode = mode;
		keyboardHeight = newKeyboardHeight;
		if (mode == 0) {
			// For example, a height of 500 gives keys of 100 for languages 21, 37 and 44, and 125
			// for others; the integer division drops any remainder.
			if (KeypadUtilsSky.CurrentLang == 21
					| KeypadUtilsSky.CurrentLang == 37
					| KeypadUtilsSky.CurrentLang == 44) {
				mKeyHeight = (keyboardHeight / 5);
			} else {
				mKeyHeight = (keyboardHeight / 4);
			}

		} else {
			mKeyHeight = (keyboardHeight / 4);

		}
		// The gap is zeroed so rows sit directly on top of each other in setKeyHeight.
		mVerticleGap = 0;
		lastHeight = getKeyHeight() + getVerticalGap();
		this.setKeyHeight(mKeyHeight);
		getNearestKeys(0, 0);

	}

	void setkeyBoardHeight(int newKeyboardHeight) {
		keyboardHeight = newKeyboardHeight;
		if (mode == 0) {
			if (KeypadUtilsSky.CurrentLang == 21
					| KeypadUtilsSky.CurrentLang == 37
					| KeypadUtilsSky.CurrentLang == 44) {
				mKeyHeight =(keyboardHeight / 5);
			} else {
				mKeyHeight = (keyboardHeight / 4);
			}
		} else {
			mKeyHeight = (keyboardHeight / 4);
		}
		mVerticleGap = 0;
		lastHeight = getKeyHeight() + getVerticalGap();
		this.setKeyHeight(mKeyHeight);
		getNearestKeys(0, 0);
	}

	@Override
	public int getHeight() {

		return keyboardHeight;
	}

	// Keys at y 0 stay on the first row. Each time a key's original y rises above the last row
	// seen, the margin grows by one key height plus gap, and keys are moved to that margin.
	// Example: with height 100 and gap 0, rows at y 0, 60 and 120 become 0, 100 and 200. This
	// depends on getKeys listing keys row by row.
	@Override
	protected void setKeyHeight(int height) {
		int lastRowY = 0;
		margin = 0;
		for (Key key : getKeys()) {

			key.height = height;
			if (key.y != 0) {
				if ((key.y - lastRowY) > 0) {
					margin += mKeyHeight + mVerticleGap;
					lastRowY = key.y;
				}
				key.y = margin;
			}
		}
		super.setKeyHeight(height);
	}

	protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
			XmlResourceParser parser) {

		return super.createKeyFromXml(res, parent, x, y, parser);

	}

	@SuppressLint("DrawAllocation")
	@Override
	public int[] getNearestKeys(int x, int y) {
		final List<Key> keys = getKeys();
		Key[] mKeys = keys.toArray(new Key[keys.size()]);
		int i = 0;
		for (Key key : mKeys) {
			if (key.isInside(x, y)) {
				return new int[] { i };
			}
			i++;
		}
		return new int[0];
	}

}
