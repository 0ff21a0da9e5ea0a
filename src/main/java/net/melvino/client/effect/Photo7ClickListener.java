/*
 * Starts the photo choice for the seventh slot: a button tap opens the source dialog with
 * photoSlot7Index, which is 6.
 */
package net.melvino.client.effect;

import android.view.View;

class Photo7ClickListener implements View.OnClickListener {

    Photo7ClickListener(EffectFragment effectFragment) {
        this.effectFragment = effectFragment;
    }

    final EffectFragment effectFragment;

    @Override
    public void onClick(View v) {
        effectFragment.showPhotoSourceDialog(effectFragment.photoSlot7Index);
    }
}
