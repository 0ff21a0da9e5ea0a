/*
 * Starts the photo choice for the ninth slot: tapping its button opens the source dialog with
 * photoSlot9Index, which is 8.
 */
package net.melvino.client.effect;

import android.view.View;

class Photo9ClickListener implements View.OnClickListener {

    Photo9ClickListener(EffectFragment effectFragment) {
        this.effectFragment = effectFragment;
    }

    final EffectFragment effectFragment;

    @Override
    public void onClick(View v) {

        effectFragment.showPhotoSourceDialog(effectFragment.photoSlot9Index);
    }
}
