package sky.nepali.myphotokeyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class KeyboardViewSky extends KeyboardView {
	public KeyboardViewSky(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPopup() {}
	public void dismissLangPopup() {}
}
