/*
 * Decodes the picture at the given path into a bitmap whose longest side is at most MAX_SIDE, then
 * hands it to CropImageView together with the file's true size and the requested aspect. On OK it
 * returns the rectangle that view reports. The decode comes first: a file that does not decode
 * ends the activity as cancelled before any layout is set, so the buttons are wired only when
 * there is something to crop.
 */
package net.melvino.client.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import net.melvino.client.R;

/**
 * Crops a picture file. Extras: "image-path" the file, "aspectX" and "aspectY" the rectangle's
 * aspect (free when either is not positive), "scale" TRUE to enlarge a small picture to the
 * screen. OK returns the rectangle's corners in the picture's own pixels as PARAM_X0, PARAM_Y0
 * (top left) and PARAM_X1, PARAM_Y1 (bottom right); Cancel and back return RESULT_CANCELED.
 */
public class CropImage extends Activity {

	/**
	 * Longest side of the bitmap decoded for the screen; the rectangle stays in the file's pixels.
	 */
	private static final int MAX_SIDE = 1024;

	private CropImageView cropView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String path = intent.getStringExtra("image-path");

		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		// Reads only the file's width and height. outWidth is left not positive when the file
		// cannot be read, which the decode below checks.
		BitmapFactory.decodeFile(path, bounds);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Doubles the sample size until the longest side fits. For example, a 3000x2000 file gives
		// 3000, then 1500, then 750, so the sample size is 4 and the bitmap is 750x500.
		options.inSampleSize = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) options.inSampleSize *= 2;
		Bitmap bitmap = bounds.outWidth > 0 ? BitmapFactory.decodeFile(path, options) : null;
		if (bitmap == null) {
			// Nothing to crop
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		setContentView(R.layout.cropimage);
		cropView = (CropImageView) findViewById(R.id.crop_view);
		// The bitmap may be smaller than the file. Passing the file's size lets the view keep the
		// rectangle in file pixels, so the corners returned below need no rescaling.
		cropView.setImage(bitmap, bounds.outWidth, bounds.outHeight,
				intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0),
				intent.getBooleanExtra("scale", false));

		findViewById(R.id.crop_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Rect crop = cropView.getCropRect();
				Intent result = new Intent();
				result.putExtra("PARAM_X0", crop.left);
				result.putExtra("PARAM_Y0", crop.top);
				result.putExtra("PARAM_X1", crop.right);
				result.putExtra("PARAM_Y1", crop.bottom);
				setResult(RESULT_OK, result);
				finish();
			}
		});
		findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
