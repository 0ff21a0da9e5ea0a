/*
 * Handles the choice made in one slot's photo source dialog: item 0 starts the camera with request
 * code 2, and item 1 starts the gallery picker with request code 1. Both set the fragment's
 * photoFile to photo<slot>.jpg in the cache directory and record the slot in pendingSlot, which
 * onActivityResult reads for cropping and for the stored edit. Any other item does nothing.
 */
package net.melvino.client.effect;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import net.melvino.client.util.FileNameUtils;

class PhotoSourceListener implements DialogInterface.OnClickListener {

    PhotoSourceListener(EffectFragment effectFragment, int slot) {
        this.effectFragment = effectFragment;
        slotIndex = slot;
    }

    final EffectFragment effectFragment;
    private final int slotIndex;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            effectFragment.photoFile = new File(FileNameUtils.getCacheDirPath(effectFragment.getActivity()), "photo" + slotIndex + ".jpg");
            // Removes an earlier shot for this slot so the camera writes a fresh file; its result
            // then goes straight to cropping.
            if (effectFragment.photoFile.exists()) effectFragment.photoFile.delete();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(effectFragment.photoFile));
            effectFragment.startActivityForResult(intent, 2);
            effectFragment.pendingSlot = slotIndex;
        }
        else if (which == 1) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            // No file is deleted here, because onActivityResult deletes and rewrites the file when
            // it copies the picked image.
            effectFragment.photoFile = new File(FileNameUtils.getCacheDirPath(effectFragment.getActivity()), "photo" + slotIndex + ".jpg");
            intent.setType("image/*");
            effectFragment.startActivityForResult(intent, 1);
            effectFragment.pendingSlot = slotIndex;
        }
    }
}
