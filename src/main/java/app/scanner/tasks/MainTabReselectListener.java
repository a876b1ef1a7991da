package app.scanner.tasks;

import com.dalrerio.scanner.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import app.common.ui.UiUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * When a tab is reselected, passes its position with false to UiUtils.selectTab.
 */
public final class MainTabReselectListener extends Lambda<Unit> implements Function1<TabLayout.Tab, Unit> {
    public final MainActivity activity;

    public MainTabReselectListener(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(TabLayout.Tab tab) {
        TabLayout.Tab current = tab;
        Intrinsics.checkNotNullParameter(current, "it");
        UiUtils.selectTab(this.activity, current.getPosition(), false);
        return Unit.INSTANCE;
    }
}
