/*
 * Handles full-screen events for the interstitial held in AdManager.detailAd. When that ad is
 * dismissed or fails to show, the slot is cleared and a replacement load starts, so showAd does
 * not reuse an ad already shown. The other events only log.
 */
package app.image.tools;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialCallback extends FullScreenContentCallback {

    public final AdManager adManager;

    public InterstitialCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onAdClicked() {
        Log.d("ad", "Ad was clicked.");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("ad", "Ad dismissed fullscreen content.");
        this.adManager.detailAd = null;
        this.adManager.loadDetailAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.e("ad", "Ad failed to show fullscreen content.");
        // A failed show also clears the slot, so showAd moves on to the main slots until the
        // reload completes.
        this.adManager.detailAd = null;
        this.adManager.loadDetailAd();
    }

    @Override
    public void onAdImpression() {
        Log.d("ad", "Ad recorded an impression.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("ad", "Ad showed fullscreen content.");
    }
}
