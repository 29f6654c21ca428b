/*
 * onDraw replaces the ImageView's own drawing. toBitmap turns the drawable into a bitmap, and
 * onDraw maps that bitmap through a scale-and-centre matrix into a BitmapShader. It then paints
 * one circle, as wide as the view's smaller side, with that shader. The paint and matrix are
 * reused on every draw.
 */
package com.calrara.driver.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cut to a circle: the picture is scaled to cover the
 * largest circle that fits the view and centred in it.
 */
public class RoundImageView extends ImageView {
	/**
	 * Anti-aliasing smooths the circle's edge; the shader set on this paint is replaced on every
	 * draw.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix matrix = new Matrix();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// Without this guard, a zero-sized view would hand toBitmap a zero width or height for a
		// drawable with no intrinsic size, and Bitmap.createBitmap rejects that.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		Bitmap bitmap = toBitmap(drawable);
		int size = Math.min(getWidth(), getHeight());
		// The larger ratio makes the picture cover the whole square. For example, a 400x200
		// picture in a 200x100 view gives size 100 and scale max(0.25, 0.5) = 0.5, so the image
		// becomes 200x100 with offset (0, 0).
		float scale = Math.max((float) size / bitmap.getWidth(),
				(float) size / bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
				(getHeight() - bitmap.getHeight() * scale) / 2);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		paint.setShader(shader);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, paint);
	}

	private Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without a size of their own (a colour) are drawn at the view's size.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		// For a drawable that is not a BitmapDrawable, a new bitmap is drawn on every onDraw.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
