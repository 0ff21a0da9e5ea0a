/*
 * Selects the second style when its image is tapped. The second style button gets the highlight
 * color, the first turns white, and styleType becomes styleTwoType, which is 2, the value
 * generatePic receives.
 */
package net.melvino.client.effect;

import android.view.View;

import net.melvino.client.R;

class StyleTwoClickListener implements View.OnClickListener {

    StyleTwoClickListener(EffectFragment effectFragment) {
        this.effectFragment = effectFragment;
    }

    final EffectFragment effectFragment;

    @Override
    public void onClick(View v) {
        effectFragment.styleOneButton.setBackgroundColor(effectFragment.getResources().getColor(R.color.color_white));
        effectFragment.styleTwoButton.setBackgroundColor(effectFragment.getResources().getColor(R.color.effect_select_type));
        effectFragment.styleType = effectFragment.styleTwoType;
    }
}
