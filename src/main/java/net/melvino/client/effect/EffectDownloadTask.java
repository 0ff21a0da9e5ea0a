/*
 * Downloads a generated image away from the UI thread, then posts EffectDownloadDone to the UI
 * thread with both the server url and the string FileNameUtils.downloadImage returns.
 */
package net.melvino.client.effect;

import net.melvino.client.util.FileNameUtils;

class EffectDownloadTask implements Runnable {

    EffectDownloadTask(EffectUrlListener effectUrlListener, String url) {
        this.effectUrlListener = effectUrlListener;
        this.url = url;
    }

    final EffectUrlListener effectUrlListener;
    private final String url;

    @Override
    public void run() {
        String image = FileNameUtils.downloadImage(effectUrlListener.effectFragment.getActivity(), url);
        effectUrlListener.effectFragment.getActivity().runOnUiThread(new EffectDownloadDone(this, url, image));
    }
}
