package net.melvino.client.cropimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import net.melvino.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The crop rectangle: its aspect kept, never outside the picture, its corners returned in the
 * picture's pixels; and Cancel, which returns none.
 */
@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

	/** Starts the crop of a picture at aspect 1:1, not enlarged */
	private static CropImage start(String path) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImage.class)
				.putExtra("image-path", path).putExtra("scale", false).putExtra("aspectX", 1).putExtra("aspectY", 1);
		return Robolectric.buildActivity(CropImage.class, intent).setup().get();
	}

	private static String picture() throws Exception {
		File file = File.createTempFile("crop", ".png");
		ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getPath();
	}

	private static void drag(CropImageView view, float x, float y, float dx, float dy) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	@Test
	public void theRectangleKeepsItsAspectStaysInThePictureAndReturnsItsCorners() throws Exception {
		CropImage crop = start(picture());
		CropImageView view = (CropImageView) crop.findViewById(R.id.crop_view);
		// Not enlarged: one view pixel a picture pixel, the picture centred
		float left = (view.getWidth() - 200) / 2f;
		float top = (view.getHeight() - 100) / 2f;
		assertTrue(left >= 0 && top >= 0);
		// The largest square, centred: 50,0 to 150,100. Moved far right, it stops at the edge.
		drag(view, left + 100, top + 50, 300, 300);
		// Its corner dragged up and left: the width leads, the height follows
		drag(view, left + 200, top + 100, -40, -10);

		crop.findViewById(R.id.crop_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		Bundle corners = shadowOf(crop).getResultIntent().getExtras();
		assertEquals(100, corners.getInt("PARAM_X0"));
		assertEquals(0, corners.getInt("PARAM_Y0"));
		assertEquals(160, corners.getInt("PARAM_X1"));
		assertEquals(60, corners.getInt("PARAM_Y1"));
	}

	@Test
	public void cancelReturnsNothing() throws Exception {
		CropImage crop = start(picture());
		crop.findViewById(R.id.crop_cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
		assertTrue(crop.isFinishing());
	}
}
