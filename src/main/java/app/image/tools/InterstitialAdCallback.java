/*
 * Full-screen content callback for the ad held in AdManager.mainTwoAd. Every callback logs under
 * the tag "ad". When the ad is dismissed or fails to show, the callback clears mainTwoAd and asks
 * the manager to load another.
 */
package app.image.tools;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAdCallback extends FullScreenContentCallback {
    public final AdManager adManager;

    public InterstitialAdCallback(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdClicked() {
        Log.d("ad", "Ad was clicked.");
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdDismissedFullScreenContent() {
        Log.d("ad", "Ad dismissed fullscreen content.");
        AdManager adManager = this.adManager;
        // The used ad is dropped before the reload starts, so the same ad object cannot be shown a
        // second time.
        adManager.mainTwoAd = null;
        adManager.loadMainTwoAd();
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.e("ad", "Ad failed to show fullscreen content.");
        AdManager adManager = this.adManager;
        // A failed show is handled the same way as a dismissal, so a failure also triggers a fresh
        // load.
        adManager.mainTwoAd = null;
        adManager.loadMainTwoAd();
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdImpression() {
        Log.d("ad", "Ad recorded an impression.");
    }

    @Override // com.google.android.gms.ads.FullScreenContentCallback
    public void onAdShowedFullScreenContent() {
        Log.d("ad", "Ad showed fullscreen content.");
    }
}
