/*
 * Two-argument-free Kotlin function called with the selected TabLayout.Tab. The tab's position is
 * used directly as the pager page index, so tabs and pages must be in the same order.
 */
package app.scanner.tasks;

import lib.app.commons.extensions.UiUtils;

import com.dalrerio.commons.views.MyViewPager;
import com.dalrerio.scanner.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.smart.ocr.text.scanner.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Tab-selected callback that moves the view pager to the chosen tab and then gives that tab the
 * active tint.
 */
public final class MainTabSelectedListener extends Lambda implements Function1 {
    /**
     * Gives both the pager, found by view id, and the context used for tinting.
     */
    public final MainActivity activity;

    @Override
    public final Object invoke(Object item) {
        TabLayout.Tab tab = (TabLayout.Tab) item;
        Intrinsics.checkNotNullParameter(tab, "it");
        ((MyViewPager) this.activity.findCachedView(R.id.view_pager)).setCurrentItem(tab.getPosition(), false);
        UiUtils.updateTabTint(this.activity, tab.getCustomView(), true);
        return Unit.INSTANCE;
    }

    public MainTabSelectedListener(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }
}
