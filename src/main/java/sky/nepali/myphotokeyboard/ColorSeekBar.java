/*
 * Lets the user pick a colour by dragging along a gradient of the colours array, with an optional
 * second bar below it for alpha. A touch sets colorPos (0..maxValue) or alphaPos (0..255).
 * getColor blends the two array colours either side of colorPos and applies alphaPos, and both
 * onDraw and the listener use that result. The size setters call requestLayout because the height
 * computed in onMeasure depends on those sizes.
 */
package sky.nepali.myphotokeyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A colour bar (the colours of an array, blended) with an optional alpha bar under it, each with a round thumb. */
public class ColorSeekBar extends View {
	public interface OnColorChangeListener {
		void onColorChangeListener(int colorBarValue, int alphaBarValue, int color);
	}

	private int[] colors = {Color.BLACK, Color.WHITE};
	/**
	 * colorPos runs from 0 to maxValue; alphaPos runs from 0 to 255, where 0 means fully opaque.
	 */
	private int maxValue = 100, colorPos, alphaPos;
	/**
	 * onAlphaBar is decided once on ACTION_DOWN and then steers every later event of the same
	 * gesture.
	 */
	private boolean showAlpha, onAlphaBar;
	private float barHeight, thumbHeight, barMargin;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnColorChangeListener listener;

	public ColorSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sizes are stored in pixels, converted from dp by the display density.
		barHeight = dp(2); thumbHeight = dp(20); barMargin = dp(5);
	}

	private float dp(float v) { return v * getResources().getDisplayMetrics().density; }

	public void setMaxValue(int value) { maxValue = value; invalidate(); }
	public void setShowAlphaBar(boolean show) { showAlpha = show; requestLayout(); }
	public void setBarHeight(float dp) { barHeight = dp(dp); requestLayout(); }
	public void setThumbHeight(float dp) { thumbHeight = dp(dp); requestLayout(); }
	public void setBarMargin(float dp) { barMargin = dp(dp); requestLayout(); }

	public void setColors(int resId) {
		TypedArray a = getResources().obtainTypedArray(resId);
		colors = new int[a.length()];
		for (int i = 0; i < colors.length; i++) colors[i] = a.getColor(i, Color.BLACK);
		a.recycle();
		invalidate();
	}

	/** The colour under the colour thumb, with the alpha bar's alpha (its left end opaque). */
	public int getColor() {
		// With 5 colours, maxValue 100 and colorPos 60, p = 60 * 4 / 100 = 2.4, so i is 2 and f is
		// 0.4.
		float p = colorPos * (colors.length - 1) / (float) maxValue;
		// At colorPos == maxValue, p equals length - 1; the clamp keeps i at length - 2 with f =
		// 1, giving exactly the last colour.
		int i = Math.min((int) p, colors.length - 2);
		float f = p - i;
		int c0 = colors[i], c1 = colors[i + 1];
		int rgb = Color.rgb(mix(Color.red(c0), Color.red(c1), f), mix(Color.green(c0), Color.green(c1), f), mix(Color.blue(c0), Color.blue(c1), f));
		// Alpha is 255 - alphaPos, so the thumb at the left end gives 0xff and at the right end
		// gives 0x00.
		return showAlpha ? (rgb & 0xffffff) | ((255 - alphaPos) << 24) : rgb;
	}

	/**
	 * Rounds the linear blend; for example a = 0, b = 255, f = 0.4 gives 102.
	 */
	private static int mix(int a, int b, float f) { return a + Math.round(f * (b - a)); }

	public void setOnColorChangeListener(OnColorChangeListener listener) { this.listener = listener; }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With the alpha bar shown, the view holds two thumb rows separated by barMargin;
		// otherwise it holds one row.
		int h = (int) (showAlpha ? 2 * thumbHeight + barMargin : thumbHeight) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	/**
	 * The bar is inset by half a thumb on each side so a thumb centred at either end stays inside
	 * the padding.
	 */
	private float left() { return getPaddingLeft() + thumbHeight / 2; }
	private float barWidth() { return getWidth() - getPaddingRight() - thumbHeight / 2 - left(); }
	private float rowCenter(boolean alpha) { return getPaddingTop() + thumbHeight / 2 + (alpha ? thumbHeight + barMargin : 0); }

	@Override
	protected void onDraw(Canvas canvas) {
		float l = left(), r = l + barWidth(), y = rowCenter(false);
		paint.setShader(new LinearGradient(l, 0, r, 0, colors, null, Shader.TileMode.CLAMP));
		canvas.drawRect(l, y - barHeight / 2, r, y + barHeight / 2, paint);
		paint.setShader(null);
		int color = getColor();
		// The colour thumb is always painted opaque; only the alpha thumb shows the chosen
		// transparency.
		paint.setColor(color | 0xff000000);
		canvas.drawCircle(l + barWidth() * colorPos / maxValue, y, thumbHeight / 2, paint);
		if (showAlpha) {
			y = rowCenter(true);
			// The alpha bar fades from the current colour fully opaque on the left to fully
			// transparent on the right.
			paint.setShader(new LinearGradient(l, 0, r, 0, color | 0xff000000, color & 0xffffff, Shader.TileMode.CLAMP));
			canvas.drawRect(l, y - barHeight / 2, r, y + barHeight / 2, paint);
			paint.setShader(null);
			paint.setColor(color);
			canvas.drawCircle(l + barWidth() * alphaPos / 255, y, thumbHeight / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A touch counts as on the alpha bar when it lands below the midpoint between the two
			// row centres.
			onAlphaBar = showAlpha && event.getY() > rowCenter(false) + (thumbHeight + barMargin) / 2;
			// This stops a scrolling parent from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// The fraction is clamped to 0..1, so dragging past either end pins the value at its
		// limit.
		float f = Math.max(0, Math.min(1, (event.getX() - left()) / barWidth()));
		if (onAlphaBar) alphaPos = Math.round(f * 255); else colorPos = Math.round(f * maxValue);
		if (listener != null) listener.onColorChangeListener(colorPos, alphaPos, getColor());
		invalidate();
		return true;
	}
}
