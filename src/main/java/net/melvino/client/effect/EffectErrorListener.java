/*
 * Reports an API error to the user as a long toast and closes the fragment's loading dialog, so a
 * failed request does not leave the spinner showing.
 */
package net.melvino.client.effect;

import android.widget.Toast;

import net.melvino.client.api.ErrorListener;

class EffectErrorListener implements ErrorListener {

    EffectErrorListener(EffectFragment effectFragment) {
        this.effectFragment = effectFragment;
    }

    final EffectFragment effectFragment;

    @Override
    public void onError(String message) {

        Toast.makeText(effectFragment.getActivity(), message, Toast.LENGTH_LONG).show();
        effectFragment.progressDialog.dismiss();
    }
}
