/*
 * Checks that NinePatchDrawableFactorySky.convertBitmap turns a raw, uncompiled nine-patch bitmap
 * into a NinePatchDrawable that follows its black border marks. The test writes a 5x5 image to a
 * PNG in the app's cache and decodes it back. It then converts it and checks the size, the padding
 * and the pixels drawn at a larger size.
 */
package sky.nepali.onlineViewPager;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Canvas drawing really fill the bitmap's pixels, which the getPixel
 * checks below read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NinePatchDrawableFactorySkyTest {
	@Test
	public void rawNinePatchStretchesItsMarkedMiddleOnly() throws Exception {
		// a raw key_unpresed.9.png as a theme pack holds it: 3x3 red corners, green edges, blue middle,
		// the border marking the middle column/row as stretchable and as content
		int[] px = {
				0, 0, Color.BLACK, 0, 0,
				0, Color.RED, Color.GREEN, Color.RED, 0,
				Color.BLACK, Color.GREEN, Color.BLUE, Color.GREEN, Color.BLACK,
				0, Color.RED, Color.GREEN, Color.RED, 0,
				0, 0, Color.BLACK, 0, 0};
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "key_unpresed.9.png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(px, 5, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		NinePatchDrawable d = NinePatchDrawableFactorySky.convertBitmap(RuntimeEnvironment.getApplication().getResources(),
				BitmapFactory.decodeFile(png.getPath()), null);
		// The one-pixel border is not part of the image: 5 pixels wide less 2 border pixels leaves
		// 3.
		assertEquals(3, d.getIntrinsicWidth());
		Rect padding = new Rect();
		d.getPadding(padding);
		// The right column and bottom row mark only the middle pixel as content, so one pixel on
		// each side of the 3x3 image is padding.
		assertEquals(new Rect(1, 1, 1, 1), padding);
		Bitmap drawn = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, 40, 20);
		d.draw(new Canvas(drawn));
		// Stretched to 40x20, only the middle column and row grow. The one-pixel corners stay red
		// at both ends, the edge midpoints come from the green edges and the centre is blue.
		assertEquals(Color.RED, drawn.getPixel(0, 0));
		assertEquals(Color.RED, drawn.getPixel(39, 19));
		assertEquals(Color.GREEN, drawn.getPixel(20, 0));
		assertEquals(Color.GREEN, drawn.getPixel(0, 10));
		assertEquals(Color.BLUE, drawn.getPixel(20, 10));
	}
}
