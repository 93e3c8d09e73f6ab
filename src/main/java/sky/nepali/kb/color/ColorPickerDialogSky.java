/*
 * Shows a five-column grid of colour swatches in an AlertDialog and reports the chosen colour
 * through the listener. The swatches come from the material_colors array resource, with the given
 * colour appended when it is not already among them. Tapping a swatch calls onOk with that colour
 * and dismisses the dialog, while the Cancel button or a back-press calls onCancel.
 */
package sky.nepali.kb.color;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.GridView;

import java.util.Arrays;

import sky.nepali.kb.adapter.ColorGridAdapterSky;
import sky.nepali.myphotokeyboard.R;

public class ColorPickerDialogSky {
	public interface OnAmbilWarnaListener {
		void onCancel(ColorPickerDialogSky dialog);

		void onOk(ColorPickerDialogSky dialog, int color);
	}

	final AlertDialog dialog;

	public ColorPickerDialogSky(Context context, int color, boolean supportsAlpha, final OnAmbilWarnaListener listener) {
		// Forcing the alpha byte opaque first means, for example, that 0x00336699 is tested
		// against the array as 0xff336699.
		if (!supportsAlpha)
			color |= 0xff000000;
		int[] colors = context.getResources().getIntArray(R.array.material_colors);
		boolean among = false;
		for (int c : colors)
			among |= c == color;
		if (!among) {
			// The array is grown by one slot so that the current colour always appears in the grid
			// as its last cell.
			colors = Arrays.copyOf(colors, colors.length + 1);
			colors[colors.length - 1] = color;
		}
		final ColorGridAdapterSky adapter = new ColorGridAdapterSky(context, colors);
		GridView grid = new GridView(context);
		grid.setNumColumns(5);
		grid.setAdapter(adapter);
		dialog = new AlertDialog.Builder(context).setView(grid)
				.setNegativeButton(android.R.string.cancel, (d, which) -> listener.onCancel(this))
				.setOnCancelListener(d -> listener.onCancel(this)).create();
		// This listener is set only after dialog is assigned, so the dismiss call inside it sees
		// the created dialog.
		grid.setOnItemClickListener((parent, view, position, id) -> {
			listener.onOk(this, (Integer) adapter.getItem(position));
			dialog.dismiss();
		});
	}

	public void show() {
		dialog.show();
	}
}
