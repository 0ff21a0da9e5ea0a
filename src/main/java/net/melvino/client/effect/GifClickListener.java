/*
 * A click listener that reaches directly into the EffectFragment it is given, changing two of its
 * buttons' backgrounds and its imageFormat field. It holds no state of its own.
 */
package net.melvino.client.effect;

import android.view.View;

import net.melvino.client.R;

/**
 * Highlights the gif option, clears the highlight on the jpeg option and sets the output format
 * sent on apply to "gif".
 */
class GifClickListener implements View.OnClickListener {

    GifClickListener(EffectFragment effectFragment) {
        this.effectFragment = effectFragment;
    }

    final EffectFragment effectFragment;

    @Override
    public void onClick(View v) {
        // Both backgrounds are set on every click, so repeated clicks leave the same state.
        effectFragment.jpegButton.setBackgroundColor(effectFragment.getResources().getColor(R.color.color_white));
        effectFragment.gifButton.setBackgroundColor(effectFragment.getResources().getColor(R.color.effect_select_type));
        effectFragment.imageFormat = "gif";
    }
}
