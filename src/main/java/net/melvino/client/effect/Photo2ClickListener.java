/*
 * On click, passes the fragment's photoSlot2Index to showPhotoSourceDialog, so the photo that is
 * chosen goes to the second slot.
 */
package net.melvino.client.effect;

import android.view.View;

/**
 * Opens the photo source chooser for slot index 1, the second zone.
 */
class Photo2ClickListener implements View.OnClickListener {

    Photo2ClickListener(EffectFragment effectFragment) {
        this.effectFragment = effectFragment;
    }

    final EffectFragment effectFragment;

    @Override
    public void onClick(View v) {
        effectFragment.showPhotoSourceDialog(effectFragment.photoSlot2Index);
    }
}
