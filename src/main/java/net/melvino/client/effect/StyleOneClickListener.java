/*
 * Selects the first style when its image is tapped. The first style button gets the highlight
 * color, the second turns white, and styleType becomes styleOneType, which is 1, the value
 * generatePic receives.
 */
package net.melvino.client.effect;

import android.view.View;

import net.melvino.client.R;

class StyleOneClickListener implements View.OnClickListener {

    StyleOneClickListener(EffectFragment effectFragment) {
        this.effectFragment = effectFragment;
    }

    final EffectFragment effectFragment;

    @Override
    public void onClick(View v) {
        effectFragment.styleOneButton.setBackgroundColor(effectFragment.getResources().getColor(R.color.effect_select_type));
        effectFragment.styleTwoButton.setBackgroundColor(effectFragment.getResources().getColor(R.color.color_white));
        effectFragment.styleType = effectFragment.styleOneType;
    }
}
