/*
 * Checks the splash screen's timing and the ad flow that follows it, with the shared AdManager
 * singleton set back to null in each test. MainActivityTest's helpers launch the main screen,
 * capture its splash request and start the splash with that request. The splash's OK result is
 * then delivered back to the main screen. Ads are injected into AdManager's fields as FakeAd
 * objects that record the activities they are shown on. ShadowLog output reveals the analytics
 * events and the no-ad paths.
 */
package com.dalrerio.scanner.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.image.tools.AdManager;
import app.image.tools.OpenAdCallback;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** An ad as the ads library hands one out: records where it is shown. */
    static final class FakeAd extends InterstitialAd {
        /**
         * Every show call is recorded here; nothing is displayed.
         */
        final List<Activity> shownOn = new ArrayList<>();
        FullScreenContentCallback callback;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shownOn.add(activity);
        }
    }

    @After
    public void closeScreens() {
        // This reuses MainActivityTest's cleanup, so screens opened through its helpers get
        // closed.
        new MainActivityTest().closeScreens();
    }

    private static boolean logged(String tag, String message) {
        // A message must match exactly, in full, under the given tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    /** The splash returns OK, the main screen asks for an ad; the stand-in has none and nothing breaks. */
    @Test
    public void splashResultAsksForAnAd() {
        AdManager.instance = null;
        MainActivity main = MainActivityTest.launch().get();
        ShadowActivity.IntentForResult forResult = MainActivityTest.splashRequest(main);
        SplashActivity splash = MainActivityTest.start(SplashActivity.class, forResult.intent).get();
        // After 500 ms the splash is still open, and 100 ms more finishes it, so with no ad the
        // wait ends between 500 and 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());

        // Delivering RESULT_OK to the main screen is what leads to the ad call and load-failure
        // events checked in the logs.
        shadowOf(main).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        AdManager ads = AdManager.getInstance();
        assertTrue(logged("FirebaseAnalytics", "event splash_ad_call"));
        assertTrue(logged("FirebaseAnalytics", "event main_two_ad_load_failed"));
        assertTrue(logged("AdManager", "splash no ad to show"));
        assertNull(ads.mainOneAd);
        ads.showAd(main);
        assertTrue(logged("AdManager", "home no ad to show"));
        assertTrue(logged("FirebaseAnalytics", "event main_detail_ad_load_failed"));
    }

    /** With an ad loaded the splash waits less; the order is detail, main one, main two; a shown ad is dropped and reloaded. */
    @Test
    public void loadedAdIsShownInOrderAndReplaced() {
        AdManager.instance = null;
        MainActivity main = MainActivityTest.launch().get();
        ShadowActivity.IntentForResult forResult = MainActivityTest.splashRequest(main);
        AdManager ads = AdManager.getInstance();
        FakeAd two = new FakeAd();
        ads.mainTwoAd = two;
        SplashActivity splash = MainActivityTest.start(SplashActivity.class, forResult.intent).get();
        // With mainTwoAd set, the splash has finished within 200 ms, well below the 500 ms it
        // stays open without an ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        shadowOf(main).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        assertEquals(1, two.shownOn.size());
        assertSame(main, two.shownOn.get(0));

        FakeAd detail = new FakeAd();
        FakeAd one = new FakeAd();
        ads.detailAd = detail;
        ads.mainOneAd = one;
        // When both are set, detailAd is shown ahead of mainOneAd.
        ads.showAd(main);
        assertEquals(1, detail.shownOn.size());
        assertTrue(one.shownOn.isEmpty());
        // Clearing detailAd makes the next showAd fall through to mainOneAd.
        ads.detailAd = null;
        ads.showAd(main);
        assertEquals(1, one.shownOn.size());

        // Dismissing through OpenAdCallback drops mainOneAd from the manager.
        new OpenAdCallback(ads).onAdDismissedFullScreenContent();
        assertNull(ads.mainOneAd);
    }
}
