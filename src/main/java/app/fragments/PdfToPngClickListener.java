/*
 * Logs the tools-screen click and starts PdfToPngActivity from the fragment using an explicit
 * intent built on its context. requireContext throws if the fragment is detached.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;

import app.image.tools.UiEventLogger;
import com.dalrerio.scanner.activities.PdfToPngActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PdfToPngClickListener implements View.OnClickListener {
    public final ToolsFragment fragment;

    public PdfToPngClickListener(ToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        UiEventLogger.logUiEvent("tools_act_pdf_to_png", "click");
        fragment.startActivity(new Intent(fragment.requireContext(), PdfToPngActivity.class));
    }
}
