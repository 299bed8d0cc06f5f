/*
 * Runs on the UI thread once an interstitial ad has closed: it logs the event and calls preload()
 * on the owning AdManager.
 */
package new_.sdcard.mobile.app.speed.test;

import android.util.Log;

class AdClosedRunnable implements Runnable {
    final InterstitialAdListener adListener;

    AdClosedRunnable(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public final void run() {
        Log.d(AdManager.TAG, "onAdClosed");
        this.adListener.owner.preload();
    }
}
