/*
 * Runs when the main pager moves to a page. It selects the matching tab, invalidates the options
 * menu, and logs a click event named after the page. Positions 0 to 3 map to camera, history,
 * tools and settings, and any other position logs nothing.
 */
package app.scanner.tasks;

import com.dalrerio.scanner.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.smart.ocr.text.scanner.R;

import app.image.tools.UiEventLogger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MainTabPageChangedListener extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final MainActivity activity;

    public MainTabPageChangedListener(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public Unit invoke(Integer page) {
        int position = page.intValue();
        // findCachedView is cast straight to TabLayout, so the main_tabs_holder id must refer to a
        // TabLayout.
        TabLayout.Tab tab = ((TabLayout) this.activity.findCachedView(R.id.main_tabs_holder)).getTabAt(position);
        // getTabAt returns null for a position that has no tab. Selection is then skipped, but the
        // menu and the logging still run.
        if (tab != null) {
            tab.select();
        }
        // Makes the activity rebuild its options menu, so the menu items can differ from page to
        // page.
        this.activity.invalidateOptionsMenu();
        if (position == 0) {
            UiEventLogger.logUiEvent("main_act_camera", "click");
        } else if (position != 1) {
            if (position != 2) {
                if (position == 3) {
                    UiEventLogger.logUiEvent("main_act_settings", "click");
                }
            } else {
                UiEventLogger.logUiEvent("main_act_tools", "click");
            }
        } else {
            UiEventLogger.logUiEvent("main_act_history", "click");
        }
        return Unit.INSTANCE;
    }
}
