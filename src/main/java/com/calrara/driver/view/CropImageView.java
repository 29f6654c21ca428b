package com.calrara.driver.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view with a crop square over it. The square can be dragged
 * over the picture; getCropImage returns the part of the picture inside it.
 */
public class CropImageView extends View {
	private Drawable drawable;
	private int cropWidth;
	private int cropHeight;
	/** Where the picture is drawn, and the crop square, both in view coordinates. */
	private final Rect drawableRect = new Rect();
	private final Rect cropRect = new Rect();
	private final Paint shadePaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastX;
	private float lastY;

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shadePaint.setColor(0x99000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Sets the picture and the size of the crop square, in dp.
	 */
	public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
		this.drawable = drawable;
		this.cropWidth = cropWidth;
		this.cropHeight = cropHeight;
		configure();
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		configure();
	}

	/** Fits the picture into the view, keeping its proportions, and centres the square on it. */
	private void configure() {
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		float scale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
		int w = (int) (dw * scale);
		int h = (int) (dh * scale);
		int left = (getWidth() - w) / 2;
		int top = (getHeight() - h) / 2;
		drawableRect.set(left, top, left + w, top + h);
		drawable.setBounds(drawableRect);

		float density = getResources().getDisplayMetrics().density;
		int cw = Math.min((int) (cropWidth * density), w);
		int ch = Math.min((int) (cropHeight * density), h);
		int cl = drawableRect.centerX() - cw / 2;
		int ct = drawableRect.centerY() - ch / 2;
		cropRect.set(cl, ct, cl + cw, ct + ch);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawable == null) {
			return;
		}
		drawable.draw(canvas);
		// Shade everything outside the square, then outline it.
		canvas.drawRect(0, 0, getWidth(), cropRect.top, shadePaint);
		canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), shadePaint);
		canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (event.getX() - lastX);
			int dy = (int) (event.getY() - lastY);
			lastX = event.getX();
			lastY = event.getY();
			// The square moves with the finger but stays on the picture.
			dx = Math.max(drawableRect.left - cropRect.left,
					Math.min(dx, drawableRect.right - cropRect.right));
			dy = Math.max(drawableRect.top - cropRect.top,
					Math.min(dy, drawableRect.bottom - cropRect.bottom));
			cropRect.offset(dx, dy);
			invalidate();
			break;
		}
		return true;
	}

	/**
	 * Returns the part of the picture under the crop square, at the size it has on screen.
	 */
	public Bitmap getCropImage() {
		Bitmap bitmap = Bitmap.createBitmap(cropRect.width(), cropRect.height(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(-cropRect.left, -cropRect.top);
		drawable.draw(canvas);
		return bitmap;
	}
}
