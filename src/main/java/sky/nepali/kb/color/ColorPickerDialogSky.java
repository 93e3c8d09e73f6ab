package sky.nepali.kb.color;

import android.content.Context;

public class ColorPickerDialogSky {
	public interface OnAmbilWarnaListener {
		void onCancel(ColorPickerDialogSky dialog);

		void onOk(ColorPickerDialogSky dialog, int color);
	}

	public ColorPickerDialogSky(Context context, int color, boolean supportsAlpha, OnAmbilWarnaListener listener) {
	}

	public void show() {
	}
}
