/*
 * Takes the url of a generated image and starts a new thread running EffectDownloadTask, so the
 * download does not run on the calling thread.
 */
package net.melvino.client.effect;

import net.melvino.client.api.ImageUrlListener;

class EffectUrlListener implements ImageUrlListener {

    EffectUrlListener(EffectFragment effectFragment) {
        this.effectFragment = effectFragment;
    }

    final EffectFragment effectFragment;

    @Override
    public void onImageUrl(String url) {
        new Thread(new EffectDownloadTask(this, url)).start();
    }
}
