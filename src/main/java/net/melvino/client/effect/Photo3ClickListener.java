/*
 * Starts the photo choice for the third slot: a button tap opens the source dialog with
 * photoSlot3Index, which is 2.
 */
package net.melvino.client.effect;

import android.view.View;

class Photo3ClickListener implements View.OnClickListener {

    Photo3ClickListener(EffectFragment effectFragment) {
        this.effectFragment = effectFragment;
    }

    final EffectFragment effectFragment;

    @Override
    public void onClick(View v) {
        effectFragment.showPhotoSourceDialog(effectFragment.photoSlot3Index);
    }
}
