/*
 * Tracks an AdManager's interstitial load state. Load results clear the loading flag under
 * AdManager.lock, and a close triggers a preload on the UI thread.
 */
package new_.sdcard.mobile.app.speed.test;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

final class InterstitialAdListener extends AdListener {
    final AdManager owner;

    InterstitialAdListener(AdManager owner) {
        this.owner = owner;
    }

    public final void onAdLoaded() {
        synchronized (AdManager.lock) {
            Log.d(AdManager.TAG, "onAdLoaded");
            // Only the listener currently installed on the owner may clear the flag, so callbacks
            // from a listener that has been replaced are ignored.
            if (this == this.owner.adListener) {
                this.owner.loading = false;
            }
        }
    }

    public final void onAdFailedToLoad(int errorCode) {
        synchronized (AdManager.lock) {
            Log.d(AdManager.TAG, "onAdFailedToLoad");
            if (this == this.owner.adListener) {
                this.owner.loading = false;
            }
        }
    }

    public final void onAdClosed() {
        // Posted through runOnUiThread so that preload runs on the UI thread.
        this.owner.activity.runOnUiThread(new AdClosedRunnable(this));
    }
}
