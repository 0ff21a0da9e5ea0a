/*
 * Finishes a result download on the UI thread by closing the fragment's loading dialog and then
 * handing the string returned by the download to the main activity.
 */
package net.melvino.client.effect;

import android.os.Bundle;

class EffectDownloadDone implements Runnable {

    EffectDownloadDone(EffectDownloadTask effectDownloadTask, String url, String image) {
        this.effectDownloadTask = effectDownloadTask;
        this.url = url;
        this.image = image;
    }

    final EffectDownloadTask effectDownloadTask;
    private final String url;
    private final String image;

    @Override
    public void run() {
        effectDownloadTask.effectUrlListener.effectFragment.progressDialog.dismiss();
        // An empty server url only closes the dialog. Otherwise the download's result goes out
        // under ARG_URL and main-activity screen 4 opens.
        if (!url.equals("")) {
            Bundle args = new Bundle();
            args.putString("ARG_URL", image);
            effectDownloadTask.effectUrlListener.effectFragment.getMainActivity().showScreen(4, args, true);
        }
    }
}
