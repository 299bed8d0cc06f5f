/*
 * Keeps one interstitial ad preloaded and shows at most one ad per 60 seconds. The timestamps and
 * lock are static, so every AdManager shares the same throttles, while each instance owns its own
 * ad and loading flag. showIfReady calls takeReadyAd, which hands back a loaded ad and starts the
 * next preload through preloadIfStale.
 */
package new_.sdcard.mobile.app.speed.test;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
* Takes care about showing and proactive loading ads.
*/
public class AdManager {
    static final String TAG = AdManager.class.getSimpleName();
    /**
     * time when the last ad was shown
     */
    private static long lastShowTime = System.currentTimeMillis() - 60000;
    /**
     * Starts 7 s in the past so the first preload is not throttled.
     */
    private static long lastLoadTime = System.currentTimeMillis() - 7000;
    static final Object lock = new Object();

    private final String adUnitId;
    private InterstitialAd interstitialAd = null;
    boolean loading = false;
    AdListener adListener = null;
    final Activity activity;

    public AdManager(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /**
     * A load restarts only if none is running or the running one is at least minLoadingInterval
     * old. It also needs a reason: a load is running, there is no loaded ad, or the last load is
     * at least maxIdlePeriod old. With preload's values, a request running for 3 s is left alone,
     * one running for 8 s is restarted, and a loaded ad is replaced after 120 s.
     */
    private void preloadIfStale(long minLoadingInterval, long maxIdlePeriod) {
        synchronized (lock) {
            long currentTime = System.currentTimeMillis();
            //ignore very quick reloading while a request is running
            boolean canRestartLoading = !loading || currentTime - lastLoadTime >= minLoadingInterval;
            //keep a loaded ad until it gets too old
            boolean needsNewAd = loading || interstitialAd == null || !interstitialAd.isLoaded() || currentTime - lastLoadTime >= maxIdlePeriod;
            if (canRestartLoading && needsNewAd) {
                //start preloading
                Log.d(TAG, "Started preloading ad");
                loading = true;
                lastLoadTime = currentTime;

                interstitialAd = new InterstitialAd(activity);
                interstitialAd.setAdUnitId(adUnitId);
                adListener = new InterstitialAdListener(this);
                interstitialAd.setAdListener(adListener);
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    private InterstitialAd takeReadyAd() {
        synchronized (lock) {
            Log.d(TAG, "tryPickingReadyAd");
            // While a load is running, no ad is handed out.
            if (!loading) {
                InterstitialAd ad = interstitialAd;
                // Clearing the field before preload() makes preloadIfStale see no ad and start a
                // fresh load; the lock is reentrant.
                interstitialAd = null;
                preload();
                if (ad != null && ad.isLoaded()) {
                    return ad;
                }
            }
            return null;
        }
    }

    /**
     * Starts preloading ad
     */
    public void preload() {
        preloadIfStale(7000, 120000);
    }

    public boolean showIfReady() {
        Log.d(TAG, "Try showing ad");
        InterstitialAd ad;
        synchronized (lock) {
            long currentTime = System.currentTimeMillis();
            // Any show within 60000 ms of the previous one is refused.
            if (currentTime - lastShowTime <= 60000) {
                Log.d(TAG, "Too early for ad");
                return false;
            }
            ad = takeReadyAd();
            if (ad == null) {
                Log.d(TAG, "Ad is not ready");
                return false;
            } else {
                Log.d(TAG, "Picked ad");
            }

            lastShowTime = currentTime;
        }
        // show() runs outside the lock; lastShowTime was already updated inside it.
        ad.show();
        return true;
    }
}
