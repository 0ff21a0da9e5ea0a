/*
 * Starts the photo choice for the eighth slot: a button tap opens the source dialog with
 * photoSlot8Index, which is 7.
 */
package net.melvino.client.effect;

import android.view.View;

class Photo8ClickListener implements View.OnClickListener {

    Photo8ClickListener(EffectFragment effectFragment) {
        this.effectFragment = effectFragment;
    }

    final EffectFragment effectFragment;

    @Override
    public void onClick(View v) {
        effectFragment.showPhotoSourceDialog(effectFragment.photoSlot8Index);
    }
}
