/*
 * Logs the tools-screen click and starts ImageToPdfActivity with an explicit intent built on the
 * fragment's context. requireContext throws if the fragment is detached.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;

import app.image.tools.UiEventLogger;
import com.dalrerio.scanner.activities.ImageToPdfActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ImageToPdfClickListener implements View.OnClickListener {
    public final ToolsFragment fragment;

    public ImageToPdfClickListener(ToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        UiEventLogger.logUiEvent("tools_act_image_to_pdf", "click");
        fragment.startActivity(new Intent(fragment.requireContext(), ImageToPdfActivity.class));
    }
}
