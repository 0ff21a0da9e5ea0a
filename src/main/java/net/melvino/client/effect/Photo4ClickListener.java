/*
 * Starts the photo choice for the fourth slot: tapping its button opens the source dialog with
 * photoSlot4Index, which is 3.
 */
package net.melvino.client.effect;

import android.view.View;

class Photo4ClickListener implements View.OnClickListener {

    Photo4ClickListener(EffectFragment effectFragment) {
        this.effectFragment = effectFragment;
    }

    final EffectFragment effectFragment;

    @Override
    public void onClick(View v) {

        effectFragment.showPhotoSourceDialog(effectFragment.photoSlot4Index);
    }
}
