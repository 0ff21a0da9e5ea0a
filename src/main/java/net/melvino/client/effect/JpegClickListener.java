/*
 * Selects JPEG output when its image is tapped. It highlights the JPEG button, resets the GIF
 * button to white and sets imageFormat to "jpg", the value generatePic later receives.
 */
package net.melvino.client.effect;

import android.view.View;

import net.melvino.client.R;

class JpegClickListener implements View.OnClickListener {

    JpegClickListener(EffectFragment effectFragment) {
        this.effectFragment = effectFragment;
    }

    final EffectFragment effectFragment;

    @Override
    public void onClick(View v) {
        effectFragment.jpegButton.setBackgroundColor(effectFragment.getResources().getColor(R.color.effect_select_type));
        effectFragment.gifButton.setBackgroundColor(effectFragment.getResources().getColor(R.color.color_white));
        effectFragment.imageFormat = "jpg";
    }
}
