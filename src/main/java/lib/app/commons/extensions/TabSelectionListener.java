/*
 * Adapts two Kotlin functions to the three selection callbacks of TabLayout, sending a reselection
 * to the selection function.
 */
package lib.app.commons.extensions;

import com.google.android.material.tabs.TabLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Passes a selected or reselected tab to the first function and an unselected tab to the second.
 */
public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final Function1<TabLayout.Tab, Unit> onSelected;
    public final Function1<TabLayout.Tab, Unit> onUnselected;

    public TabSelectionListener(Function1<TabLayout.Tab, Unit> onSelected, Function1<TabLayout.Tab, Unit> onUnselected) {
        // Neither function may be null, because each callback invokes its function without a
        // check.
        this.onSelected = onSelected;
        this.onUnselected = onUnselected;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        onSelected.invoke(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        onUnselected.invoke(tab);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // A tap on the tab that is already selected runs onSelected again, so that function must
        // handle the same tab twice in a row.
        onSelected.invoke(tab);
    }
}
