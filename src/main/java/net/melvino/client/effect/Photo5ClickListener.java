/*
 * Starts the photo choice for the fifth slot: a button tap opens the source dialog with
 * photoSlot5Index, which is 4.
 */
package net.melvino.client.effect;

import android.view.View;

class Photo5ClickListener implements View.OnClickListener {

    Photo5ClickListener(EffectFragment effectFragment) {
        this.effectFragment = effectFragment;
    }

    final EffectFragment effectFragment;

    @Override
    public void onClick(View v) {
        effectFragment.showPhotoSourceDialog(effectFragment.photoSlot5Index);
    }
}
