package sky.nepali.onlineViewPager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/** Makes a NinePatchDrawable of a raw .9.png: the black marks of its one-pixel border give the stretch areas
 * (top, left) and the content area (bottom, right); the border is cut off. */
public class NinePatchDrawableFactorySky {
	public static NinePatchDrawable convertBitmap(Resources res, Bitmap bitmap, String srcName) {
		int w = bitmap.getWidth() - 2, h = bitmap.getHeight() - 2;
		int[] top = new int[w], bottom = new int[w], left = new int[h], right = new int[h];
		bitmap.getPixels(top, 0, w, 1, 0, w, 1);
		bitmap.getPixels(bottom, 0, w, 1, h + 1, w, 1);
		bitmap.getPixels(left, 0, 1, 0, 1, 1, h);
		bitmap.getPixels(right, 0, 1, w + 1, 1, 1, h);
		int[] xDivs = marks(top), yDivs = marks(left), px = marks(bottom), py = marks(right);
		Rect padding = new Rect(px.length > 0 ? px[0] : 0, py.length > 0 ? py[0] : 0,
				px.length > 0 ? w - px[px.length - 1] : 0, py.length > 0 ? h - py[py.length - 1] : 0);
		// Res_png_9patch: flags and counts, two offsets, the padding, an offset, then the divs (no colours)
		ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length)).order(ByteOrder.nativeOrder());
		chunk.put((byte) 1).put((byte) xDivs.length).put((byte) yDivs.length).put((byte) 0).putInt(0).putInt(0);
		chunk.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom).putInt(0);
		for (int d : xDivs) chunk.putInt(d);
		for (int d : yDivs) chunk.putInt(d);
		return new NinePatchDrawable(res, Bitmap.createBitmap(bitmap, 1, 1, w, h), chunk.array(), padding, srcName);
	}

	/** Start and end (exclusive) of each run of black pixels. */
	private static int[] marks(int[] line) {
		int[] d = new int[line.length + 1];
		int n = 0;
		for (int i = 0; i <= line.length; i++) {
			boolean black = i < line.length && line[i] == Color.BLACK;
			if (black != (n % 2 == 1)) d[n++] = i;
		}
		return Arrays.copyOf(d, n);
	}
}
