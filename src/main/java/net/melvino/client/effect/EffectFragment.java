/*
 * Shows one effect fetched by id and collects photos, texts, a style and an output format before
 * asking the server for a picture. onCreateView binds the views, hides all photo zones and text
 * fields, empties the cache directory and calls fetchEffect. EffectLoadedListener then stores
 * effectInfo and calls bindEffectInfo to reveal the needed zones and fields. A slot button leads
 * through PhotoSourceListener to a camera or gallery result and then to the crop screen, each
 * returning to onActivityResult, which finally records the crop in photoEdits. The OK item sends
 * photoEdits, non-blank texts, imageFormat and styleType to generatePic.
 */
package net.melvino.client.effect;

import static android.app.Activity.RESULT_OK;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import net.melvino.client.R;
import net.melvino.client.cropimage.CropImage;
import net.melvino.client.util.FileNameUtils;
import net.melvino.client.util.LoadingDialog;
import net.melvino.client.model.ClipartDetail;
import net.melvino.client.api.ApiClient;
import net.melvino.client.api.PhotoItem;

import com.lazyloader.image.ALazy;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fields without private are shared with the listener classes in this package, which read the
 * views and write effectInfo, styleType, imageFormat, pendingSlot and photoFile.
 */
public class EffectFragment extends BaseFragment {

    /**
     * StyleOneClickListener and StyleTwoClickListener write the style types into styleType, and
     * each photo click listener passes its slot index, e.g. Photo3ClickListener passes 2.
     */
    public EffectFragment() {
        // These constants are the styleType values sent to generatePic; styleType stays -1 when
        // the effect has no first style image.
        styleOneType = 1;
        styleTwoType = 2;

        // Slot indices 0 to 8 match the cases in addPhotoEdit and the photo<index>.jpg file names
        // built in PhotoSourceListener.
        photoSlot1Index = 0;
        photoSlot2Index = 1;
        photoSlot3Index = 2;
        photoSlot4Index = 3;
        photoSlot5Index = 4;
        photoSlot6Index = 5;
        photoSlot7Index = 6;
        photoSlot8Index = 7;
        photoSlot9Index = 8;
    }

    /**
     * Shown while fetchEffect and generatePic run, and dismissed by the loaded, error and
     * download-done callbacks.
     */
    LoadingDialog progressDialog;
    private TextView styleTitle;
    private TextView photosTitle;
    private TextView textTitle;
    private ImageView effectIcon;
    private TextView effectTitle;
    private TextView effectDescription;
    private LinearLayout styleBlock;
    /**
     * Package-visible so the style listeners can recolor these layouts, while the click listeners
     * themselves sit on the images inside them.
     */
    LinearLayout styleOneButton;
    private ImageView styleOneImage;
    LinearLayout styleTwoButton;
    private ImageView styleTwoImage;
    private LinearLayout photoBlock;
    /**
     * Recolored by the format listeners the same way the style buttons are recolored by the style
     * listeners.
     */
    LinearLayout jpegButton;
    private ImageView jpegImage;
    LinearLayout gifButton;
    private GifImageView gifImage;
    private LinearLayout photo1Zone;
    private ImageView photo1Image;
    private Button photo1Button;
    private LinearLayout photo2Zone;
    private ImageView photo2Image;
    private Button photo2Button;
    private LinearLayout photo3Zone;
    private ImageView photo3Image;
    private Button photo3Button;
    private LinearLayout photo4Zone;
    private ImageView photo4Image;
    private Button photo4Button;
    private LinearLayout photo5Zone;
    private ImageView photo5Image;
    private Button photo5Button;
    private LinearLayout photo6Zone;
    private ImageView photo6Image;
    private Button photo6Button;
    private LinearLayout photo7Zone;
    private ImageView photo7Image;
    private Button photo7Button;
    private LinearLayout photo8Zone;
    private ImageView photo8Image;
    private Button photo8Button;
    private LinearLayout photo9Zone;
    private ImageView photo9Image;
    private Button photo9Button;
    private EditText textField1;
    private EditText textField2;
    private EditText textField3;
    private EditText textField4;
    private EditText textField5;
    private EditText textField6;
    private EditText textField7;
    private EditText textField8;
    private EditText textField9;

    /**
     * Null until EffectLoadedListener stores the fetch result; bindEffectInfo and cropPhoto both
     * dereference it.
     */
    ClipartDetail effectInfo;
    /**
     * Read from ARG_ID in onCreateView and used for both fetchEffect and generatePic.
     */
    private long effectId;
    private ApiClient loader;
    private ALazy imageLoader;
    /**
     * Holds -1 until bindEffectInfo shows a style block; after that it is styleOneType or
     * styleTwoType.
     */
    int styleType;
    final int styleOneType;
    final int styleTwoType;
    /**
     * Empty string until bindEffectInfo shows the format block and sets "jpg"; the format
     * listeners change it afterwards.
     */
    String imageFormat;
    /**
     * Slot that the current camera, gallery or crop round trip belongs to, or -1 when none is
     * pending. PhotoSourceListener sets it and onActivityResult clears it.
     */
    int pendingSlot;
    final int photoSlot1Index;
    final int photoSlot2Index;
    final int photoSlot3Index;
    final int photoSlot4Index;
    final int photoSlot5Index;
    final int photoSlot6Index;
    final int photoSlot7Index;
    final int photoSlot8Index;
    final int photoSlot9Index;
    /**
     * Positions map to PhotoSourceListener's which argument: 0 starts a camera capture and 1
     * starts a gallery pick.
     */
    private CharSequence[] photoDialogItems;
    /**
     * Holds one PhotoItem per slot id, because addPhotoEdit updates an existing entry before
     * adding a new one. While it is empty, the OK action is refused.
     */
    private ArrayList<PhotoItem> photoEdits;
    /**
     * The current photo's target, photo<slot>.jpg in the cache directory. PhotoSourceListener sets
     * it, the camera or the copy in onActivityResult fills it, and the crop screen receives its
     * path.
     */
    File photoFile;

    // Deletes the photos left in the cache directory
    private void clearCache() {

        // Runs in onCreateView before any photo is chosen, so photo files from an earlier visit
        // are not reused. Only direct children are deleted, and a delete that fails is not
        // reported.
        File dir = new File(FileNameUtils.getCacheDirPath(getActivity()));
        if (dir.isDirectory())
        {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++)
            {
                new File(dir, children[i]).delete();
            }
        }
    }

    /**
     * Every branch reads effectInfo, so effectInfo must be set before this runs. Each title starts
     * visible and is hidden when its section would be empty; for example, an imageCount of 0 hides
     * the photos title.
     */
    final void bindEffectInfo() {
        styleTitle.setVisibility(View.VISIBLE);
        photosTitle.setVisibility(View.VISIBLE);
        textTitle.setVisibility(View.VISIBLE);

        // The style title covers both the style block and the JPEG/GIF block, so it is hidden only
        // when both image strings are empty.
        if (effectInfo.getImageOne().equals("") && effectInfo.getJpeg().equals(""))
            styleTitle.setVisibility(View.GONE);

        if (effectInfo.getImageCount() == 0)
            photosTitle.setVisibility(View.GONE);

        if (effectInfo.getFieldCount() == 0)
            textTitle.setVisibility(View.GONE);

        imageLoader.displayImage(effectIcon, effectInfo.getIcon());
        effectTitle.setText(effectInfo.getTitle());
        if (effectInfo.getDescription().equals(""))
            effectDescription.setVisibility(View.GONE);
        else {
            effectDescription.setText(effectInfo.getDescription());
            effectDescription.setVisibility(View.VISIBLE);
        }
        if (effectInfo.getImageOne().equals(""))
            styleBlock.setVisibility(View.GONE);
        else {
            styleBlock.setVisibility(View.VISIBLE);
            imageLoader.displayImage(styleOneImage, effectInfo.getImageOne());
            imageLoader.displayImage(styleTwoImage, effectInfo.getImageTwo());
            // Preselects the first style so that generatePic gets a real style value whenever this
            // block is shown.
            styleType = styleOneType;
        }
        if (effectInfo.getJpeg().equals(""))
            photoBlock.setVisibility(View.GONE);
        else {
            photoBlock.setVisibility(View.VISIBLE);
            imageLoader.displayImage(jpegImage, effectInfo.getJpeg());
            FileNameUtils.loadGif(getActivity(), gifImage, effectInfo.getGif());
            // In the same way, JPEG becomes the default format as soon as the format block is
            // shown.
            imageFormat = "jpg";
        }
        // Zones are revealed as a prefix. An imageCount of 3 shows zones 1 to 3 and leaves 4 to 9
        // hidden as onCreateView set them, and any count above 9 shows all nine.
        if (effectInfo.getImageCount() > 0)
            photo1Zone.setVisibility(View.VISIBLE);
        if (effectInfo.getImageCount() > 1)
            photo2Zone.setVisibility(View.VISIBLE);
        if (effectInfo.getImageCount() > 2)
            photo3Zone.setVisibility(View.VISIBLE);
        if (effectInfo.getImageCount() > 3)
            photo4Zone.setVisibility(View.VISIBLE);
        if (effectInfo.getImageCount() > 4)
            photo5Zone.setVisibility(View.VISIBLE);
        if (effectInfo.getImageCount() > 5)
            photo6Zone.setVisibility(View.VISIBLE);
        if (effectInfo.getImageCount() > 6)
            photo7Zone.setVisibility(View.VISIBLE);
        if (effectInfo.getImageCount() > 7)
            photo8Zone.setVisibility(View.VISIBLE);
        if (effectInfo.getImageCount() > 8)
            photo9Zone.setVisibility(View.VISIBLE);
        // Text fields follow the same prefix rule, so a fieldCount of 2 shows only textField1 and
        // textField2.
        if (effectInfo.getFieldCount() > 0)
            textField1.setVisibility(View.VISIBLE);
        if (effectInfo.getFieldCount() > 1)
            textField2.setVisibility(View.VISIBLE);
        if (effectInfo.getFieldCount() > 2)
            textField3.setVisibility(View.VISIBLE);
        if (effectInfo.getFieldCount() > 3)
            textField4.setVisibility(View.VISIBLE);
        if (effectInfo.getFieldCount() > 4)
            textField5.setVisibility(View.VISIBLE);
        if (effectInfo.getFieldCount() > 5)
            textField6.setVisibility(View.VISIBLE);
        if (effectInfo.getFieldCount() > 6)
            textField7.setVisibility(View.VISIBLE);
        if (effectInfo.getFieldCount() > 7)
            textField8.setVisibility(View.VISIBLE);
        if (effectInfo.getFieldCount() > 8)
            textField9.setVisibility(View.VISIBLE);
    }

    /**
     * The slot index travels inside PhotoSourceListener until an item is chosen; pendingSlot is
     * only set at that point.
     */
    void showPhotoSourceDialog(int index) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.effect_choose_photo));
        builder.setItems(photoDialogItems, new PhotoSourceListener(this, index));
        builder.create().show();
    }

    /**
     * Called after a successful crop; it shows the cropped file in the slot's image view and
     * records the crop box.
     */
    private void addPhotoEdit(int index, String mainFile, int x0, int y0, int x1, int y1) {
        // Each slot reuses the name photo<slot>.jpg, so both caches are cleared to keep the loader
        // from serving an earlier image stored under the same path.
        imageLoader.setThreadPriority(Thread.MAX_PRIORITY);
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
        // An index outside 0 to 8 shows no image here, but it is still recorded below.
        switch (index) {
            case 0:
                imageLoader.displayImage(photo1Image, mainFile, 4);
                break;
            case 1:
                imageLoader.displayImage(photo2Image, mainFile, 4);
                break;
            case 2:
                imageLoader.displayImage(photo3Image, mainFile, 4);
                break;
            case 3:
                imageLoader.displayImage(photo4Image, mainFile, 4);
                break;
            case 4:
                imageLoader.displayImage(photo5Image, mainFile, 4);
                break;
            case 5:
                imageLoader.displayImage(photo6Image, mainFile, 4);
                break;
            case 6:
                imageLoader.displayImage(photo7Image, mainFile, 4);
                break;
            case 7:
                imageLoader.displayImage(photo8Image, mainFile, 4);
                break;
            case 8:
                imageLoader.displayImage(photo9Image, mainFile, 4);
                break;
        }
        // Matching by id keeps one entry per slot, so a second crop of slot 2 updates that entry's
        // path and box instead of adding a duplicate.
        if (!updatePhotoEdit(index, mainFile, x0, y0, x1, y1))
            photoEdits.add(new PhotoItem(index, mainFile, x0, y0, x1, y1));
    }

    /**
     * Opens the crop screen on photoFile with the slot's aspect ratio from effectInfo; for
     * example, a 400 by 300 slot asks for a 4:3 box. Request code 3 brings the box back to
     * onActivityResult.
     */
    private void cropPhoto(int slot) {

        Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", photoFile.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", effectInfo.getImageWidth(slot));
        intent.putExtra("aspectY", effectInfo.getImageHeight(slot));
        startActivityForResult(intent, 3);
    }

    /**
     * Returns true when any entry already has this slot id. Every matching entry is overwritten,
     * with x0 and y0 stored as X1 and Y1 and x1 and y1 stored as X2 and Y2.
     */
    private boolean updatePhotoEdit(int index, String mainFile, int x0, int y0, int x1, int y1) {

        boolean result = false;
        for (int i = 0; i < photoEdits.size(); i++)
            if (photoEdits.get(i).getId() == index)
            {
                result = true;
                photoEdits.get(i).setPath(mainFile);
                photoEdits.get(i).setX1(x0);
                photoEdits.get(i).setY1(y0);
                photoEdits.get(i).setX2(x1);
                photoEdits.get(i).setY2(y1);
            }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_effect, container, false);
        // Shows the up arrow; its android.R.id.home click is handled in onOptionsItemSelected.
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        // Required for onCreateOptionsMenu to be called and add the OK item.
        setHasOptionsMenu(true);
        try {
            // A missing or unreadable argument leaves effectId at -1, and that value is still
            // passed to fetchEffect.
            effectId = getArguments().getLong("ARG_ID");
        } catch (Exception e) {
            e.printStackTrace();
            effectId = -1;
        }
        // The client, dialog and image loader are created per view, before the listeners that use
        // progressDialog are attached.
        loader = new ApiClient(getActivity());
        progressDialog = new LoadingDialog(getActivity());
        imageLoader = new ALazy(getActivity());
        imageLoader.setDefaultImage(R.drawable.ic_launcher);
        photoDialogItems = getActivity().getResources().getStringArray(R.array.effect_choose_photo_dialog);
        // Resets per-screen state so that a recreated view starts with no slot pending, no edits,
        // no format and no style.
        pendingSlot = -1;
        photoEdits = new ArrayList<PhotoItem>();
        imageFormat = "";
        styleType = -1;

        // Listeners are registered before fetchEffect so that a response always has a handler.
        loader.setErrorListener(new EffectErrorListener(this));
        loader.setEffectListener(new EffectLoadedListener(this));
        loader.setImageListener(new EffectUrlListener(this));

        // Each view is looked up from rootView, so the layout must contain every id; otherwise a
        // null view fails at its first use.
        styleTitle = (TextView) rootView.findViewById(R.id.effect_style_title);
        photosTitle = (TextView) rootView.findViewById(R.id.effect_photos_title);
        textTitle = (TextView) rootView.findViewById(R.id.effect_text_title);
        effectIcon = (ImageView) rootView.findViewById(R.id.effect_icon);

        effectTitle = (TextView) rootView.findViewById(R.id.effect_title);
        effectDescription = (TextView) rootView.findViewById(R.id.effect_description);
        styleBlock = (LinearLayout) rootView.findViewById(R.id.effect_block_one);
        styleOneButton = (LinearLayout) rootView.findViewById(R.id.effect_image_one_button);
        styleOneImage = (ImageView) rootView.findViewById(R.id.effect_image_one);
        // Click listeners go on the images, while the listeners recolor the surrounding button
        // layouts.
        styleOneImage.setOnClickListener(new StyleOneClickListener(this));
        styleTwoButton = (LinearLayout) rootView.findViewById(R.id.effect_image_two_button);
        styleTwoImage = (ImageView) rootView.findViewById(R.id.effect_image_two);
        styleTwoImage.setOnClickListener(new StyleTwoClickListener(this));
        photoBlock = (LinearLayout) rootView.findViewById(R.id.effect_block_two);
        jpegButton = (LinearLayout) rootView.findViewById(R.id.effect_jpeg_button);
        jpegImage = (ImageView) rootView.findViewById(R.id.effect_jpeg);
        jpegImage.setOnClickListener(new JpegClickListener(this));
        gifButton = (LinearLayout) rootView.findViewById(R.id.effect_gif_button);
        gifImage = (GifImageView) rootView.findViewById(R.id.effect_gif);
        gifImage.setOnClickListener(new GifClickListener(this));

        photo1Zone = (LinearLayout) rootView.findViewById(R.id.effect_photo_1_zone);
        photo1Image = (ImageView) rootView.findViewById(R.id.effect_photo_1_image);
        photo1Button = (Button) rootView.findViewById(R.id.effect_photo_1_button);
        photo1Button.setOnClickListener(new Photo1ClickListener(this));
        photo2Zone = (LinearLayout) rootView.findViewById(R.id.effect_photo_2_zone);
        photo2Image = (ImageView) rootView.findViewById(R.id.effect_photo_2_image);
        photo2Button = (Button) rootView.findViewById(R.id.effect_photo_2_button);
        photo2Button.setOnClickListener(new Photo2ClickListener(this));
        photo3Zone = (LinearLayout) rootView.findViewById(R.id.effect_photo_3_zone);
        photo3Image = (ImageView) rootView.findViewById(R.id.effect_photo_3_image);
        photo3Button = (Button) rootView.findViewById(R.id.effect_photo_3_button);
        photo3Button.setOnClickListener(new Photo3ClickListener(this));
        photo4Zone = (LinearLayout) rootView.findViewById(R.id.effect_photo_4_zone);
        photo4Image = (ImageView) rootView.findViewById(R.id.effect_photo_4_image);
        photo4Button = (Button) rootView.findViewById(R.id.effect_photo_4_button);
        photo4Button.setOnClickListener(new Photo4ClickListener(this));
        photo5Zone = (LinearLayout) rootView.findViewById(R.id.effect_photo_5_zone);
        photo5Image = (ImageView) rootView.findViewById(R.id.effect_photo_5_image);
        photo5Button = (Button) rootView.findViewById(R.id.effect_photo_5_button);
        photo5Button.setOnClickListener(new Photo5ClickListener(this));
        photo6Zone = (LinearLayout) rootView.findViewById(R.id.effect_photo_6_zone);
        photo6Image = (ImageView) rootView.findViewById(R.id.effect_photo_6_image);
        photo6Button = (Button) rootView.findViewById(R.id.effect_photo_6_button);
        photo6Button.setOnClickListener(new Photo6ClickListener(this));
        photo7Zone = (LinearLayout) rootView.findViewById(R.id.effect_photo_7_zone);
        photo7Image = (ImageView) rootView.findViewById(R.id.effect_photo_7_image);
        photo7Button = (Button) rootView.findViewById(R.id.effect_photo_7_button);
        photo7Button.setOnClickListener(new Photo7ClickListener(this));
        photo8Zone = (LinearLayout) rootView.findViewById(R.id.effect_photo_8_zone);
        photo8Image = (ImageView) rootView.findViewById(R.id.effect_photo_8_image);
        photo8Button = (Button) rootView.findViewById(R.id.effect_photo_8_button);
        photo8Button.setOnClickListener(new Photo8ClickListener(this));
        photo9Zone = (LinearLayout) rootView.findViewById(R.id.effect_photo_9_zone);
        photo9Image = (ImageView) rootView.findViewById(R.id.effect_photo_9_image);
        photo9Button = (Button) rootView.findViewById(R.id.effect_photo_9_button);
        photo9Button.setOnClickListener(new Photo9ClickListener(this));

        // All zones start hidden, and bindEffectInfo reveals only as many as the effect's
        // imageCount.
        photo1Zone.setVisibility(View.GONE);
        photo2Zone.setVisibility(View.GONE);
        photo3Zone.setVisibility(View.GONE);
        photo4Zone.setVisibility(View.GONE);
        photo5Zone.setVisibility(View.GONE);
        photo6Zone.setVisibility(View.GONE);
        photo7Zone.setVisibility(View.GONE);
        photo8Zone.setVisibility(View.GONE);
        photo9Zone.setVisibility(View.GONE);

        textField1 = (EditText) rootView.findViewById(R.id.effect_field_1);
        textField2 = (EditText) rootView.findViewById(R.id.effect_field_2);
        textField3 = (EditText) rootView.findViewById(R.id.effect_field_3);
        textField4 = (EditText) rootView.findViewById(R.id.effect_field_4);
        textField5 = (EditText) rootView.findViewById(R.id.effect_field_5);
        textField6 = (EditText) rootView.findViewById(R.id.effect_field_6);
        textField7 = (EditText) rootView.findViewById(R.id.effect_field_7);
        textField8 = (EditText) rootView.findViewById(R.id.effect_field_8);
        textField9 = (EditText) rootView.findViewById(R.id.effect_field_9);

        // Text fields also start hidden until bindEffectInfo applies fieldCount.
        textField1.setVisibility(View.GONE);
        textField2.setVisibility(View.GONE);
        textField3.setVisibility(View.GONE);
        textField4.setVisibility(View.GONE);
        textField5.setVisibility(View.GONE);
        textField6.setVisibility(View.GONE);
        textField7.setVisibility(View.GONE);
        textField8.setVisibility(View.GONE);
        textField9.setVisibility(View.GONE);

        // Runs before fetchEffect, so old photo files are gone before any new pick writes to the
        // same names.
        clearCache();

        // The dialog stays up until EffectLoadedListener or EffectErrorListener dismisses it.
        progressDialog.show(getResources().getString(R.string.app_loading), true);
        loader.fetchEffect(effectId);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Copies the picked content into photoFile so the crop screen gets a file path. A failed
        // copy closes its streams and clears photoFile, so no crop opens on a missing or partial
        // file.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Both start as null so that the catch block closes only the streams that were
            // actually opened.
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                // Removes an earlier copy for this slot before the new content is written.
                if (photoFile.exists()) photoFile.delete();
                fileOutputStream = new FileOutputStream(photoFile);
                FileNameUtils.copyStream(inputStream, fileOutputStream);
                fileOutputStream.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                photoFile = null;
                try { if (fileOutputStream != null) fileOutputStream.close(); } catch (IOException e2) { e2.printStackTrace(); }
                try { if (inputStream != null) inputStream.close(); } catch (IOException e2) { e2.printStackTrace(); }
            }
            // Only a copy that finished keeps photoFile set, so cropping continues; otherwise the
            // user sees a read error toast.
            if (photoFile != null)
                cropPhoto(pendingSlot);
            else
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.effect_cannot_read_file), Toast.LENGTH_LONG)
                        .show();
        } else
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // The camera already wrote to photoFile through EXTRA_OUTPUT, so this branch goes
            // straight to cropping without a copy.
            cropPhoto(pendingSlot);
        } else
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // The crop screen returns its box as the extras PARAM_X0 to PARAM_Y1, which are stored
            // with photoFile's absolute path under pendingSlot.
            int x0 = data.getExtras().getInt("PARAM_X0");
            int y0 = data.getExtras().getInt("PARAM_Y0");
            int x1 = data.getExtras().getInt("PARAM_X1");
            int y1 = data.getExtras().getInt("PARAM_Y1");
            addPhotoEdit(pendingSlot, photoFile.getAbsolutePath(), x0, y0, x1, y1);
            // This line and the final else both clear the slot, so a finished crop and any
            // cancelled or unknown result all leave nothing pending.
            pendingSlot = -1;
        }
        else
            pendingSlot = -1;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Adds the fragment's menu, which holds the effect_ok item handled below.
        inflater.inflate(R.menu.fragment_effect, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.effect_ok:
                // At least one cropped photo is required; without one, a toast is shown and the
                // item is consumed without calling the server.
                if (photoEdits.size() == 0) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.effect_select_a_picture),
                            Toast.LENGTH_LONG).show();
                    return true;
                }
                // Only non-blank fields are sent, trimmed and in field order, so gaps close up:
                // filling fields 1 and 3 while field 2 is blank gives a two-item list.
                ArrayList<String> text = new ArrayList<String>();
                if (!textField1.getText().toString().trim().equals(""))
                    text.add(textField1.getText().toString().trim());
                if (!textField2.getText().toString().trim().equals(""))
                    text.add(textField2.getText().toString().trim());
                if (!textField3.getText().toString().trim().equals(""))
                    text.add(textField3.getText().toString().trim());
                if (!textField4.getText().toString().trim().equals(""))
                    text.add(textField4.getText().toString().trim());
                if (!textField5.getText().toString().trim().equals(""))
                    text.add(textField5.getText().toString().trim());
                if (!textField6.getText().toString().trim().equals(""))
                    text.add(textField6.getText().toString().trim());
                if (!textField7.getText().toString().trim().equals(""))
                    text.add(textField7.getText().toString().trim());
                if (!textField8.getText().toString().trim().equals(""))
                    text.add(textField8.getText().toString().trim());
                if (!textField9.getText().toString().trim().equals(""))
                    text.add(textField9.getText().toString().trim());
                // Shown again for the generate request; among the callbacks here,
                // EffectErrorListener and EffectDownloadDone are the ones that close it.
                progressDialog.show(getResources().getString(R.string.app_loading), true);
                // styleType may still be -1 and imageFormat may still be empty when the effect had
                // no style block or format block.
                loader.generatePic(effectId, photoEdits, text, imageFormat, styleType);
                return true;
            case android.R.id.home:
                // The up arrow enabled in onCreateView behaves like the back button.
                getMainActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
