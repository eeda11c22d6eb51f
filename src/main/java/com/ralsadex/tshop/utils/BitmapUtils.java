package com.ralsadex.tshop.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;

/**
 * 图片工具类
 * 
 */
public class BitmapUtils {

	/**
	 * Draws the view into a new bitmap. A view with no size yet is measured and laid out at its
	 * wanted size first; null when it still has no size.
	 */
	public static Bitmap convertViewToBitmap(View view) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The view's own scroll offset is undone, so its visible part lands at the top left.
		canvas.translate(-view.getScrollX(), -view.getScrollY());
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * The reflection of a bitmap: its lower half flipped upside down, fading out downwards. It
	 * has the bitmap's width and is shown under the original. Null for a null bitmap.
	 */
	public static Bitmap MyReflectedImage(Bitmap originalImage) {
		if (originalImage == null) {
			return null;
		}
		int width = originalImage.getWidth();
		int height = originalImage.getHeight();
		int reflectionHeight = height / 2;
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		Bitmap reflection = Bitmap.createBitmap(originalImage, 0, height - reflectionHeight,
				width, reflectionHeight, matrix, false);
		Bitmap result = Bitmap.createBitmap(width, reflectionHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(reflection, 0, 0, null);
		// Keeps the mirror only where the gradient is opaque: strong at the top, gone at the
		// bottom.
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, 0, 0, reflectionHeight, 0x70ffffff, 0x00ffffff,
				Shader.TileMode.CLAMP));
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, 0, width, reflectionHeight, paint);
		return result;
	}
}
