/*
 * Logs the tools-screen click and starts TextToPdfActivity through an explicit intent built on the
 * fragment's context. requireContext throws while the fragment is detached.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;

import app.image.tools.UiEventLogger;
import com.dalrerio.scanner.activities.TextToPdfActivity;
import kotlin.jvm.internal.Intrinsics;

public final class TextToPdfClickListener implements View.OnClickListener {
    public final ToolsFragment fragment;

    public TextToPdfClickListener(ToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        UiEventLogger.logUiEvent("tools_act_text_to_pdf", "click");
        fragment.startActivity(new Intent(fragment.requireContext(), TextToPdfActivity.class));
    }
}
