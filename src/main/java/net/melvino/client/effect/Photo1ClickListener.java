/*
 * On click, passes the fragment's photoSlot1Index to showPhotoSourceDialog, so the chooser that
 * opens knows which photo slot to fill.
 */
package net.melvino.client.effect;

import android.view.View;

/**
 * Opens the photo source chooser for slot index 0, the first zone.
 */
class Photo1ClickListener implements View.OnClickListener {

    Photo1ClickListener(EffectFragment effectFragment) {
        this.effectFragment = effectFragment;
    }

    final EffectFragment effectFragment;

    @Override
    public void onClick(View v) {
        effectFragment.showPhotoSourceDialog(effectFragment.photoSlot1Index);
    }
}
