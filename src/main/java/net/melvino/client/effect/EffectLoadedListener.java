/*
 * Receives the fetched effect details for EffectFragment: it stores them on the fragment, closes
 * the loading dialog and calls bindEffectInfo, which needs effectInfo to be set first.
 */
package net.melvino.client.effect;

import net.melvino.client.model.ClipartDetail;
import net.melvino.client.api.EffectListener;

class EffectLoadedListener implements EffectListener {

    EffectLoadedListener(EffectFragment effectFragment) {
        this.effectFragment = effectFragment;
    }

    final EffectFragment effectFragment;

    @Override
    public void onEffect(ClipartDetail effect) {

        effectFragment.effectInfo = effect;
        effectFragment.progressDialog.dismiss();
        effectFragment.bindEffectInfo();
    }
}
