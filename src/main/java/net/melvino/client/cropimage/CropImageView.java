/*
 * Maps between picture pixels and view pixels through one scale factor and a centring offset, both
 * worked out again from the view size on every draw and touch. setImage must run first: it fixes
 * the picture size, the aspect and the starting rectangle, and until a bitmap is set nothing is
 * drawn and touches are refused. A touch-down chooses between resize and move, each later move
 * applies the change since the previous event, and any other action ends the drag.
 */
package net.melvino.client.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted to the view with a crop rectangle over it. A drag that starts near the
 * rectangle's bottom right corner resizes it, keeping its aspect; one that starts inside moves it.
 * The rectangle is kept in the picture's own pixels and never leaves the picture.
 */
public class CropImageView extends View {

	/**
	 * Touch distance, in view pixels, that still grabs the corner
	 */
	private static final float HANDLE = 48;
	/**
	 * Smallest side of the rectangle, in picture pixels
	 */
	private static final float MIN_SIDE = 8;

	private Bitmap bitmap;
	private int imageWidth;
	private int imageHeight;
	private float aspect;
	private boolean enlarge;
	/**
	 * The crop rectangle in picture pixels
	 */
	private final RectF crop = new RectF();
	private final Paint paint = new Paint();
	private boolean resizing;
	private boolean moving;
	private float lastX;
	private float lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param bitmap The picture as shown, possibly decoded smaller than the file
	 * @param width The file's width in pixels
	 * @param height The file's height in pixels
	 * @param aspectX With aspectY the rectangle's aspect; free when either is not positive
	 * @param scale TRUE to enlarge a picture smaller than the view
	 */
	public void setImage(Bitmap bitmap, int width, int height, int aspectX, int aspectY, boolean scale) {
		this.bitmap = bitmap;
		imageWidth = width;
		imageHeight = height;
		enlarge = scale;
		// The aspect is width over height, so 4 and 3 give about 1.333; 0 means free.
		aspect = aspectX > 0 && aspectY > 0 ? (float) aspectX / aspectY : 0;
		// The largest rectangle of that aspect, centred
		float w = width;
		float h = height;
		if (aspect > 0) {
			// Trims the longer side. A 400x200 picture at aspect 1 gives w=200 and h=200, so the
			// rectangle runs from 100,0 to 300,200.
			if (w / h > aspect) w = h * aspect;
			else h = w / aspect;
		}
		crop.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
		invalidate();
	}

	/**
	 * The rectangle's corners in the picture's pixels
	 */
	public Rect getCropRect() {
		// Each edge is rounded on its own, so the returned width can differ by one from crop's
		// width rounded.
		return new Rect(Math.round(crop.left), Math.round(crop.top), Math.round(crop.right), Math.round(crop.bottom));
	}

	/**
	 * View pixels per picture pixel
	 */
	private float scale() {
		// Fits the whole picture inside the view: a 2000x1000 picture in a 1000x800 view gives
		// min(0.5, 0.8) = 0.5. Without enlarge the factor is capped at 1, so a small picture is
		// shown at its own size.
		float fit = Math.min((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
		return enlarge ? fit : Math.min(1, fit);
	}

	private float offsetX() {
		return (getWidth() - imageWidth * scale()) / 2;
	}

	private float offsetY() {
		return (getHeight() - imageHeight * scale()) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) return;
		float s = scale();
		// The bitmap is stretched to the file's size times s, so a bitmap decoded smaller than the
		// file still lines up with the rectangle, which is kept in file pixels.
		RectF shown = new RectF(offsetX(), offsetY(), offsetX() + imageWidth * s, offsetY() + imageHeight * s);
		canvas.drawBitmap(bitmap, null, shown, null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(Color.YELLOW);
		canvas.drawRect(offsetX() + crop.left * s, offsetY() + crop.top * s,
				offsetX() + crop.right * s, offsetY() + crop.bottom * s, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) return false;
		float s = scale();
		// The touch in picture pixels
		float x = (event.getX() - offsetX()) / s;
		float y = (event.getY() - offsetY()) / s;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The picture-space distance is multiplied back by s, so the corner can be grabbed
				// from within HANDLE view pixels however much the picture is scaled.
				resizing = Math.abs(x - crop.right) * s < HANDLE && Math.abs(y - crop.bottom) * s < HANDLE;
				moving = !resizing && crop.contains(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				// Applies the step since the previous event. lastX and lastY are stored on every
				// event, including the down, so the first move measures from where the finger
				// landed.
				if (resizing) resizeBy(x - lastX, y - lastY);
				else if (moving) moveBy(x - lastX, y - lastY);
				invalidate();
				break;
			// Up, cancel and any other action end the drag.
			default:
				resizing = false;
				moving = false;
				break;
		}
		lastX = x;
		lastY = y;
		return true;
	}

	private void moveBy(float dx, float dy) {
		// Clamps the step so that the rectangle stays inside the picture. With left at 10, a step
		// of -30 becomes -10 and stops at the left edge.
		dx = Math.max(-crop.left, Math.min(dx, imageWidth - crop.right));
		dy = Math.max(-crop.top, Math.min(dy, imageHeight - crop.bottom));
		crop.offset(dx, dy);
	}

	private void resizeBy(float dx, float dy) {
		// The top left corner stays fixed. Each side lies between MIN_SIDE and the room left to
		// the right or bottom edge.
		float w = Math.max(MIN_SIDE, Math.min(crop.width() + dx, imageWidth - crop.left));
		float h = Math.max(MIN_SIDE, Math.min(crop.height() + dy, imageHeight - crop.top));
		if (aspect > 0) {
			// The width leads; the height follows it, and both shrink where the height hits the edge
			h = w / aspect;
			// For example, with a 400x200 picture, top 50, aspect 2 and w 360, h would be 180.
			// Only 150 is left, so h becomes 150 and w becomes 300.
			if (h > imageHeight - crop.top) {
				h = imageHeight - crop.top;
				w = h * aspect;
			}
		}
		crop.right = crop.left + w;
		crop.bottom = crop.top + h;
	}
}
