/*
 * Drives one effect end to end under Robolectric. Setup opens the stub server's second category
 * and its first effect, and each test works from that screen. The helpers stand in for the outside
 * apps: takePhoto writes a JPEG where the camera intent asked, pickPhoto registers a content uri
 * for the gallery result, and both then run CropImage on the app's own request and feed its OK
 * result back. generate presses OK and waits for the result screen, whose argument names the file
 * that the tests decode with ImageIO and check by sampling colours inside each frame.
 */
package net.melvino.client;

import static net.melvino.client.StubServerHelper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ActivityChooserModel;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import net.melvino.client.cropimage.CropImage;
import net.melvino.client.effect.ResultFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * An effect opened from the start, its style and format, photos from the camera
 * and the gallery through the crop, generate, and the result's share and save, against the stub
 * server (whose "Double postcard" has two photo frames at 20,40 and 170,40, 130x100, and a text).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EffectTest.ShadowPackageMonitor.class)
public class EffectTest {

	private MainActivity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		StubServerHelper.start();
	}

	@Before
	public void openDoublePostcard() throws Exception {
		activity = Robolectric.setupActivity(MainActivity.class);
		await("the categories", () -> grid(R.id.fragment_categories_list) != null
				&& grid(R.id.fragment_categories_list).getAdapter() != null);
		GridView categories = grid(R.id.fragment_categories_list);
		// Position 1, with its adapter id, opens the category that holds Double postcard.
		categories.performItemClick(null, 1, categories.getAdapter().getItemId(1));
		await("the elements", () -> grid(R.id.fragment_elements_list) != null
				&& grid(R.id.fragment_elements_list).getAdapter() != null);
		grid(R.id.fragment_elements_list).performItemClick(null, 0, 0);
		// Waiting for the title's text, not just its view, shows that the effect's details have
		// arrived.
		await("the effect", () -> view(R.id.effect_title) != null
				&& ((TextView) view(R.id.effect_title)).getText().length() > 0);
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private GridView grid(int id) {
		return (GridView) view(id);
	}

	private static boolean showsPicture(View view) {
		// Only a BitmapDrawable counts as a picture; any other drawable type counts as not yet
		// shown.
		return ((ImageView) view).getDrawable() instanceof BitmapDrawable;
	}

	@Test
	public void anEffectShowsItsDetailsStyleFormatPhotoZonesAndFields() throws Exception {
		assertEquals("Double postcard", ((TextView) view(R.id.effect_title)).getText().toString());
		assertEquals("Two photos side by side on a postcard", ((TextView) view(R.id.effect_description)).getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, view(R.id.effect_block_one).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.effect_block_two).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.effect_photo_2_zone).getVisibility());
		// The effect has two frames and one text, so the third photo zone and the second field are
		// hidden.
		assertEquals(View.GONE, view(R.id.effect_photo_3_zone).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.effect_field_1).getVisibility());
		assertEquals(View.GONE, view(R.id.effect_field_2).getVisibility());
		await("the pictures", () -> showsPicture(view(R.id.effect_icon)) && showsPicture(view(R.id.effect_image_two))
				&& showsPicture(view(R.id.effect_jpeg)) && showsPicture(view(R.id.effect_gif)));
	}

	private int background(int id) {
		return ((ColorDrawable) view(id).getBackground()).getColor();
	}

	@Test
	public void styleAndFormatClicksMarkTheChosenOne() {
		int chosen = activity.getResources().getColor(R.color.effect_select_type);
		int other = activity.getResources().getColor(R.color.color_white);
		// Clicks go to the image views while the backgrounds are read from the buttons around
		// them, so each check covers a listener that changes a view other than the one clicked.
		view(R.id.effect_image_two).performClick();
		assertEquals(chosen, background(R.id.effect_image_two_button));
		assertEquals(other, background(R.id.effect_image_one_button));
		view(R.id.effect_gif).performClick();
		assertEquals(chosen, background(R.id.effect_gif_button));
		assertEquals(other, background(R.id.effect_jpeg_button));
		// Clicking jpeg last shows that the highlight moves back, not only that gif can be chosen.
		view(R.id.effect_jpeg).performClick();
		assertEquals(chosen, background(R.id.effect_jpeg_button));
		assertEquals(other, background(R.id.effect_gif_button));
	}

	@Test
	public void okWithoutAPhotoAsksForOneAndSendsNothing() {
		assertTrue(shadowOf(activity).clickMenuItem(R.id.effect_ok));
		assertEquals(activity.getString(R.string.effect_select_a_picture), ShadowToast.getTextOfLatestToast());
		// No dialog is left showing, so no request is under way.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A JPEG photo of one colour, 400x200 */
	private static File photo(Color color) throws Exception {
		BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		// A single colour means any crop or scaling still leaves that colour inside the frame.
		for (int x = 0; x < 400; x++) for (int y = 0; y < 200; y++) image.setRGB(x, y, color.getRGB());
		File file = File.createTempFile("photo", ".jpg");
		ImageIO.write(image, "jpg", file);
		return file;
	}

	/** Crops as the user would: CropImage from the app's request, then OK */
	private void crop() {
		// The app's own request is replayed into CropImage, so the crop sees exactly the extras
		// the app sent, such as the path and the aspect.
		IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CropImage.class.getName(), request.intent.getComponent().getClassName());
		// setup runs create through resume, so onCreate has decoded the photo and wired the
		// buttons.
		CropImage crop = Robolectric.buildActivity(CropImage.class, request.intent).setup().get();
		// OK without a drag returns the starting rectangle: the largest one of the requested
		// aspect, centred.
		crop.findViewById(R.id.crop_ok).performClick();
		// Handing the crop's result intent back as the answer to that request lets the app
		// continue as it would on a device.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
	}

	private void takePhoto(int button, Color color) throws Exception {
		view(button).performClick();
		// Item 0 of the source chooser is the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The app chooses the output uri, and the test writes the photo there as a camera app
		// would.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.copy(photo(color).toPath(), new File(output.getPath()).toPath());
		// A null data intent matches a camera that only writes to EXTRA_OUTPUT.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop();
	}

	private void pickPhoto(int button, Color color) throws Exception {
		view(button).performClick();
		// Item 1 of the source chooser is the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The shadow resolver returns the JPEG's bytes for that uri, so the app reads the photo as
		// it would from the media store.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStream(picked, new FileInputStream(photo(color)));
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		crop();
	}

	/** OK, then the result screen's local picture */
	private File generate() throws Exception {
		assertTrue(shadowOf(activity).clickMenuItem(R.id.effect_ok));
		await("the result", () -> activity.getSupportFragmentManager().findFragmentById(R.id.main_area) instanceof ResultFragment
				&& view(R.id.result_webview) != null);
		Fragment result = activity.getSupportFragmentManager().findFragmentById(R.id.main_area);
		// The result screen's ARG_URL argument holds the local path of the generated picture.
		return new File(result.getArguments().getString("ARG_URL"));
	}

	private static void assertColour(Color expected, BufferedImage image, int x, int y) {
		// Each channel may differ by less than 40 from the expected value, which absorbs the
		// colour loss of JPEG and GIF.
		Color actual = new Color(image.getRGB(x, y));
		assertTrue(expected + " at " + x + "," + y + " but was " + actual,
				Math.abs(actual.getRed() - expected.getRed()) < 40 && Math.abs(actual.getGreen() - expected.getGreen()) < 40
				&& Math.abs(actual.getBlue() - expected.getBlue()) < 40);
	}

	/** The stub draws the texts in black at the bottom left */
	private static boolean hasText(BufferedImage image) {
		boolean text = false;
		// The band lies below both frames, which span y 40 to 140, so only text can darken it,
		// even next to a blue or green photo.
		for (int x = 10; x < 60; x++) for (int y = 215; y < 235; y++) text |= new Color(image.getRGB(x, y)).getRed() < 60;
		return text;
	}

	@Test
	public void aSecondPhotoForASlotReplacesTheFirst() throws Exception {
		takePhoto(R.id.effect_photo_1_button, Color.RED);
		await("the photo in its slot", () -> showsPicture(view(R.id.effect_photo_1_image)));
		pickPhoto(R.id.effect_photo_1_button, Color.BLUE);
		// A blank text is left out
		((EditText) view(R.id.effect_field_1)).setText("   ");
		File result = generate();
		// jpg is the default format; frame one holds the second photo, frame two stays empty
		BufferedImage image = ImageIO.read(result);
		assertEquals("jpg", result.getName().substring(result.getName().lastIndexOf('.') + 1));
		// 85,90 and 235,90 are the centres of the frames at 20,40 and 170,40, each 130x100 (20+65,
		// 40+50 and 170+65).
		assertColour(Color.BLUE, image, 85, 90);
		// White in the second frame shows that the empty slot was sent as nothing, not filled with
		// the first photo.
		assertColour(Color.WHITE, image, 235, 90);
		assertFalse(hasText(image));
	}

	/**
	 * Robolectric's package manager can't register the package watcher of ShareActionProvider's
	 * history; a device's can, and nothing here needs it.
	 */
	@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
	public static class ShadowPackageMonitor extends ShadowBroadcastReceiver {
		/**
		 * The empty body skips registration.
		 */
		@Implementation
		protected void register(Context context, Looper thread, boolean externalStorage) {
		}
	}

	@Test
	public void twoPhotosAndATextMakeAGifThatIsShownSharedAndSaved() throws Exception {
		// Using the camera for one slot and the gallery for the other covers both photo sources.
		takePhoto(R.id.effect_photo_1_button, Color.RED);
		pickPhoto(R.id.effect_photo_2_button, Color.GREEN);
		await("the photos in their slots", () -> showsPicture(view(R.id.effect_photo_1_image))
				&& showsPicture(view(R.id.effect_photo_2_image)));
		((EditText) view(R.id.effect_field_1)).setText("Hello");
		// Gif is chosen after the photos and still applies, because the format is taken when OK is
		// pressed in generate.
		view(R.id.effect_gif).performClick();
		File result = generate();

		byte[] data = Files.readAllBytes(result.toPath());
		// A GIF file starts with the ASCII signature GIF8, as in GIF87a or GIF89a.
		assertEquals("GIF8", new String(data, 0, 4, "US-ASCII"));
		BufferedImage image = ImageIO.read(result);
		assertEquals(320, image.getWidth());
		assertColour(Color.RED, image, 85, 90);
		assertColour(Color.GREEN, image, 235, 90);
		assertTrue(hasText(image));

		// Shown
		ShadowWebView web = shadowOf((android.webkit.WebView) view(R.id.result_webview));
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("file://" + result.getAbsolutePath()));
		// Shared
		assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.result_share).getActionProvider());
		// ShareActionProvider keeps its intent in the chooser model for the default history file,
		// so the share intent is read from there.
		Intent share = ActivityChooserModel.get(activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		assertEquals("file://" + result.getAbsolutePath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		// Saved
		assertTrue(shadowOf(activity).clickMenuItem(R.id.result_save));
		// Saving copies the file into the public Pictures folder under the same name, and the
		// bytes must match exactly.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), result.getName());
		assertTrue(java.util.Arrays.equals(data, Files.readAllBytes(saved.toPath())));
		assertEquals(activity.getString(R.string.result_image_saved_to_gallery), ShadowToast.getTextOfLatestToast());
	}
}
