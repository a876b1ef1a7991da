/*
 * Logs the click and opens a date/time format dialog on the fragment's activity, handing it the
 * shared PostEventAction singleton as its action. The dialog object is not kept here.
 */
package app.fragments;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.commons.dialogs.DateTimeFormatDialog;
import app.image.tools.UiEventLogger;
import kotlin.jvm.internal.Intrinsics;

public final class ChangeDateTimeClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public ChangeDateTimeClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        UiEventLogger.logUiEvent("settings_act_change_time", "click");
        // requireActivity throws when the fragment is detached, so the click only works while the
        // fragment is attached.
        FragmentActivity activity = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        PostEventAction action = PostEventAction.INSTANCE;
        new DateTimeFormatDialog(activity, action);
    }
}
