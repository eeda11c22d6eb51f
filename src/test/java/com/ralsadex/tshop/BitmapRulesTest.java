/*
 * Checks the bitmap helpers that screen images depend on, under Robolectric's native graphics, so
 * pixels can be read back. A QR image must decode to its text, even with a logo painted over its
 * centre. CROP and FIT must produce the expected rectangles and scaled bitmaps. View snapshots and
 * reflections must cope with unlaid views and null, and a page layout must draw the bitmap set on
 * it. Every test builds its own bitmaps, so the tests share no state.
 */
package com.ralsadex.tshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralsadex.tshop.utils.BitmapUtils;
import com.ralsadex.tshop.utils.QRUtils;
import com.ralsadex.tshop.utils.ScalingUtilities;
import com.ralsadex.tshop.utils.ScalingUtilities.ScalingLogic;
import com.ralsadex.tshop.view.PageBgReLativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The bitmap rules the screens' images rest on: QR codes, tile scaling, reflections. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Screens.TV)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapRulesTest {

	/**
	 * Builds an ARGB_8888 bitmap filled with one colour; tests then paint half of it another
	 * colour so they can tell which half survived scaling or mirroring.
	 */
	private static Bitmap solid(int width, int height, int colour) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(colour);
		return b;
	}

	private static String read(Bitmap qr) throws Exception {
		// Copies every pixel row by row (stride equals the width) so ZXing sees the whole image;
		// decode throws when no code is found, which fails the test.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	@Test
	public void qrCodeReadsWithTheLogoInItsCentre() throws Exception {
		String url = "http://shop.example/goods?id=1";
		// The plain code is decoded first, so a failure further down can only be caused by the
		// logo.
		assertEquals(url, read(QRUtils.createQRImage(url, null)));
		Bitmap withLogo = QRUtils.createQRImage(url, solid(30, 30, Color.RED));
		// A red centre pixel proves the logo was drawn over the middle; the next line proves error
		// correction still recovers the text.
		assertEquals(Color.RED, withLogo.getPixel(withLogo.getWidth() / 2, withLogo.getHeight() / 2));
		assertEquals(url, read(withLogo));
	}

	@Test
	public void cropFillsTheTileFromTheCentreAndFitKeepsTheWhole() {
		// CROP of a 200x100 source into a 100x100 tile takes the centred square: left = (200 -
		// 100) / 2 = 50, so x runs 50..150; the next line is the same case for a tall source.
		assertEquals(new Rect(50, 0, 150, 100), ScalingUtilities.calculateSrcRect(200, 100, 100, 100, ScalingLogic.CROP));
		assertEquals(new Rect(0, 50, 100, 150), ScalingUtilities.calculateSrcRect(100, 200, 100, 100, ScalingLogic.CROP));
		assertEquals(new Rect(0, 0, 100, 100), ScalingUtilities.calculateDstRect(200, 100, 100, 100, ScalingLogic.CROP));
		// FIT keeps the whole source, and the destination keeps its 2:1 shape, giving 100x50
		// inside the 100x100 target.
		assertEquals(new Rect(0, 0, 200, 100), ScalingUtilities.calculateSrcRect(200, 100, 100, 100, ScalingLogic.FIT));
		assertEquals(new Rect(0, 0, 100, 50), ScalingUtilities.calculateDstRect(200, 100, 100, 100, ScalingLogic.FIT));

		// left half red, right half blue: a centre crop to a square keeps both
		Bitmap wide = solid(200, 100, Color.BLUE);
		for (int x = 0; x < 100; x++) {
			for (int y = 0; y < 100; y++) {
				wide.setPixel(x, y, Color.RED);
			}
		}
		// The crop keeps source columns 50..150, which straddle the red/blue seam at 100, so the
		// tile's left half is red and its right half blue; pixels 5 and 45 are sampled away from
		// the seam.
		Bitmap tile = ScalingUtilities.createScaledBitmap(wide, 50, 50, ScalingLogic.CROP, false);
		assertEquals(50, tile.getWidth());
		assertEquals(Color.RED, tile.getPixel(5, 25));
		assertEquals(Color.BLUE, tile.getPixel(45, 25));
		Bitmap fit = ScalingUtilities.createScaledBitmap(wide, 100, 100, ScalingLogic.FIT, true);
		assertEquals(100, fit.getWidth());
		assertEquals(50, fit.getHeight());
		assertTrue(wide.isRecycled());

		Bitmap icon = solid(20, 20, Color.GREEN);
		// An icon already at the target size comes back as the same instance; a different target
		// size yields a new bitmap of that width.
		assertSame(icon, ScalingUtilities.checkBitmapToTarget(icon, 20, 20));
		assertEquals(32, ScalingUtilities.checkBitmapToTarget(icon, 32, 32).getWidth());
	}

	@Test
	public void viewBitmapAndReflectionCopeWithUnlaidViewsAndNull() {
		TextView label = new TextView(RuntimeEnvironment.getApplication());
		label.setText("Iron Wok");
		// The TextView is never laid out, yet its snapshot still has a positive size; a bare View
		// with no content gives null.
		Bitmap shot = BitmapUtils.convertViewToBitmap(label);
		assertTrue(shot.getWidth() > 0 && shot.getHeight() > 0);
		assertNull(BitmapUtils.convertViewToBitmap(new View(RuntimeEnvironment.getApplication())));
		assertNull(BitmapUtils.MyReflectedImage(null));

		// top half red, bottom half blue: the reflection starts with the bottom and fades out
		Bitmap tile = solid(100, 80, Color.BLUE);
		for (int x = 0; x < 100; x++) {
			for (int y = 0; y < 40; y++) {
				tile.setPixel(x, y, Color.RED);
			}
		}
		// The 100x80 tile gives a 100x40 mirror, half its height, whose first row comes from the
		// blue bottom (red 0) and whose alpha falls towards the last row.
		Bitmap mirror = BitmapUtils.MyReflectedImage(tile);
		assertEquals(100, mirror.getWidth());
		assertEquals(40, mirror.getHeight());
		int top = mirror.getPixel(50, 0);
		assertEquals(0, Color.red(top));
		assertTrue(Color.alpha(top) > Color.alpha(mirror.getPixel(50, 39)));
	}

	@Test
	public void pageLayoutDrawsItsBitmapWithoutABackground() {
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		PageBgReLativeLayout page = new PageBgReLativeLayout(RuntimeEnvironment.getApplication());
		parent.addView(page);
		page.setRlImageBitmap(solid(20, 20, Color.RED));
		// An exact 20x20 measure and layout give the page a size to draw into; without them the
		// draw would produce nothing.
		int exactly = View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY);
		parent.measure(exactly, exactly);
		parent.layout(0, 0, 20, 20);
		// The shot starts black, so a red centre can only come from the bitmap passed to
		// setRlImageBitmap.
		Bitmap shot = solid(20, 20, Color.BLACK);
		parent.draw(new Canvas(shot));
		assertEquals(Color.RED, shot.getPixel(10, 10));
	}
}
