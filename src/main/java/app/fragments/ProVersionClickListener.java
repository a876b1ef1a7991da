/*
 * Logs the click and passes the fragment's activity to UiUtils.openProVersion. requireActivity
 * throws when the fragment is detached, so the click must arrive while the fragment is attached.
 */
package app.fragments;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import lib.app.commons.extensions.UiUtils;
import app.image.tools.UiEventLogger;
import kotlin.jvm.internal.Intrinsics;

public final class ProVersionClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public ProVersionClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        UiEventLogger.logUiEvent("settings_act_get_pro", "click");
        FragmentActivity activity = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        UiUtils.openProVersion(activity);
    }
}
