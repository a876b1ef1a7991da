/*
 * Adapts the tint update into a one-argument Kotlin function that tab callbacks can call, with the
 * main activity supplying the context.
 */
package app.scanner.tasks;

import com.dalrerio.scanner.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import lib.app.commons.extensions.UiUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Gives the tab it is handed the inactive tint through UiUtils.updateTabTint.
 */
public final class MainTabReselectListener extends Lambda<Unit> implements Function1<TabLayout.Tab, Unit> {
    public final MainActivity activity;

    public MainTabReselectListener(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(TabLayout.Tab tab) {
        // Fails at once if the tab passed in is null.
        Intrinsics.checkNotNullParameter(tab, "it");
        UiUtils.updateTabTint(this.activity, tab.getCustomView(), false);
        return Unit.INSTANCE;
    }
}
