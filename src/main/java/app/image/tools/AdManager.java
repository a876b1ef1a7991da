/*
 * Keeps up to three interstitial ads in fields of one shared instance and shows the first one
 * present. Each load method asks Google Mobile Ads for an ad asynchronously. When the callback
 * fires, it stores the ad, or null on failure, and attaches a full-screen callback to each ad it
 * stores. showAd checks the slots in the order detail, main one, main two, and starts a load for
 * each empty slot it passes. initialize starts the SDK and preloads the main one slot.
 */
package app.image.tools;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dalrerio.scanner.App;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdManager {
    public static AdManager instance;
    /**
     * Set only by loadDetailAd's success callback. It is cleared by that load's failure callback,
     * or by InterstitialCallback after the ad closes or fails to show.
     */
    public InterstitialAd detailAd;
    public InterstitialAd mainOneAd;
    public InterstitialAd mainTwoAd;
    public boolean loading = false;
    public boolean initialized = false;

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each creating an instance.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize() {
        MobileAds.initialize(App.Companion.getContext());
        // Only the main one slot is preloaded; the detail and main two slots stay empty until a
        // showAd call passes over them.
        loadMainOneAd();
        // This is set once the load request has been sent, before any ad has arrived.
        initialized = true;
    }

    /**
     * True when at least one of the three slots is non-null.
     */
    public boolean hasAd() {
        return detailAd != null || mainOneAd != null || mainTwoAd != null;
    }

    /**
     * Does nothing while the app context is null, so no load can start before it is set.
     */
    public void loadDetailAd() {
        Context app = App.Companion.getContext();
        if (app == null) {
            return;
        }
        // The request returns at once and detailAd changes only when a callback fires later, so a
        // showAd right after this call still sees the old value.
        InterstitialAd.load(app, "YOUR_DETAIL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("ad", "detail_one_ad: " + loadAdError.toString());
                detailAd = null;
                UiEventLogger.logUiEvent("main_detail_ad_load_failed", null);
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                detailAd = interstitialAd;
                // With this callback attached, the slot is emptied and reloaded when the ad is
                // dismissed or fails to show.
                detailAd.setFullScreenContentCallback(new InterstitialCallback(AdManager.this));
                Log.i("ad", "detail_one_ad: onAdLoaded");
                UiEventLogger.logUiEvent("main_detail_ad_loaded", null);
            }
        });
    }

    public void loadMainOneAd() {
        Context app = App.Companion.getContext();
        if (app == null) {
            return;
        }
        InterstitialAd.load(app, "YOUR_MAIN_ONE_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("ad", "main_one_ad: " + loadAdError.toString());
                mainOneAd = null;
                UiEventLogger.logUiEvent("main_one_ad_load_failed", null);
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mainOneAd = interstitialAd;
                mainOneAd.setFullScreenContentCallback(new OpenAdCallback(AdManager.this));
                Log.i("ad", "main_one_ad: onAdLoaded");
                UiEventLogger.logUiEvent("main_one_ad_loaded", null);
            }
        });
    }

    public void loadMainTwoAd() {
        Context app = App.Companion.getContext();
        if (app == null) {
            return;
        }
        InterstitialAd.load(app, "YOUR_MAIN_TWO_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("ad", "main_two_ad: " + loadAdError.toString());
                mainTwoAd = null;
                UiEventLogger.logUiEvent("main_two_ad_load_failed", null);
            }

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mainTwoAd = interstitialAd;
                mainTwoAd.setFullScreenContentCallback(new InterstitialAdCallback(AdManager.this));
                Log.i("ad", "main_two_ad: onAdLoaded");
                UiEventLogger.logUiEvent("main_two_ad_loaded", null);
            }
        });
    }

    /**
     * Example: the detail slot is empty and main one is loaded. A detail load starts, main one is
     * shown and the method returns, leaving main two untouched. With all three slots empty, three
     * loads start, the error is logged and nothing is shown on this call.
     */
    public void showAd(Activity activity) {
        UiEventLogger.logUiEvent("main_ad_call", null);
        if (detailAd != null) {
            // The field is not cleared here; for this slot InterstitialCallback clears it after
            // the ad closes.
            detailAd.show(activity);
            System.currentTimeMillis();
            return;
        }
        loadDetailAd();
        if (mainOneAd != null) {
            mainOneAd.show(activity);
            System.currentTimeMillis();
            return;
        }
        loadMainOneAd();
        if (mainTwoAd != null) {
            mainTwoAd.show(activity);
            System.currentTimeMillis();
            return;
        }
        loadMainTwoAd();
        Log.e("AdManager", "home no ad to show");
    }
}
