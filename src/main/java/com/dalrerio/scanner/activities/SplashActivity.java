/*
 * Shows the splash layout with the status bar hidden and starts loading both main ads when
 * AdManager has none yet. It then posts delayedStarter on the shared main-thread handler after 200
 * ms if an ad was already there, or after 600 ms if not. onDestroy removes that runnable, so it
 * cannot run after the activity is gone.
 */
package com.dalrerio.scanner.activities;

import android.os.Bundle;

import com.smart.ocr.text.scanner.R;

import app.core.commons.activities.BaseActivity;
import lib.app.commons.extensions.UiUtils;
import app.image.tools.AdManager;
import app.image.tools.UiEventLogger;
import app.scanner.tasks.SplashFinishRunnable;
import app.thread.MainThreadHandler;

public final class SplashActivity extends BaseActivity {
    public static final int ZERO_FLAG;
    public final Runnable delayedStarter = new SplashFinishRunnable(this);

    static {
        ZERO_FLAG = 0;
    }

    public SplashActivity() {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        UiUtils.setupStatusBarHidden(this, true);
        this.setContentView(R.layout.activity_splash);
        UiEventLogger.logUiEvent("scr_splash", "show");
        // hasAd is read once, so it sets both whether loading starts and which delay is used.
        boolean hasAd = AdManager.getInstance().hasAd();
        if (!hasAd) {
            AdManager.getInstance().loadMainOneAd();
            AdManager.getInstance().loadMainTwoAd();
        }
        // Waits shorter when an ad is already there
        MainThreadHandler.handler.postDelayed(this.delayedStarter, hasAd ? 200L : 600L);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainThreadHandler.handler.removeCallbacks(this.delayedStarter);
    }
}
