package sky.nepali.myphotokeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ColorSeekBar extends View {
	public interface OnColorChangeListener {
		void onColorChangeListener(int colorBarValue, int alphaBarValue, int color);
	}

	public ColorSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxValue(int value) {}
	public void setShowAlphaBar(boolean show) {}
	public void setBarHeight(float dp) {}
	public void setThumbHeight(float dp) {}
	public void setBarMargin(float dp) {}
	public void setColors(int resId) {}
	public int getColor() { return 0; }
	public void setOnColorChangeListener(OnColorChangeListener listener) {}
}
