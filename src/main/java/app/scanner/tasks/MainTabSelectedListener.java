package app.scanner.tasks;

import app.base.commons.extensions.UiUtils;

import com.dalrerio.commons.views.MyViewPager;
import com.dalrerio.scanner.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;
import com.smart.ocr.text.scanner.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Tab-selected callback that moves the view pager to the chosen tab and then shows that tab's
 * message.
 */
public final class MainTabSelectedListener extends Lambda implements Function1 {
    public final MainActivity activity;

    @Override
    public final Object invoke(Object item) {
        TabLayout.g_2 tab = (TabLayout.g_2) item;
        Intrinsics.checkNotNullParameter(tab, "it");
        ((MyViewPager) this.activity.findCachedView(R.id.view_pager)).x(tab.d, false);
        UiUtils.showMessage(this.activity, tab.e, true);
        return Unit.INSTANCE;
    }

    public MainTabSelectedListener(MainActivity mainActivity) {
        super(1);
        this.activity = mainActivity;
    }
}
