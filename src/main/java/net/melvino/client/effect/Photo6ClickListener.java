/*
 * Starts the photo choice for the sixth slot: tapping its button opens the source dialog with
 * photoSlot6Index, which is 5.
 */
package net.melvino.client.effect;

import android.view.View;

class Photo6ClickListener implements View.OnClickListener {

    Photo6ClickListener(EffectFragment effectFragment) {
        this.effectFragment = effectFragment;
    }

    final EffectFragment effectFragment;

    @Override
    public void onClick(View v) {

        effectFragment.showPhotoSourceDialog(effectFragment.photoSlot6Index);
    }
}
