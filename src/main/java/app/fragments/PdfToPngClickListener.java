package app.fragments;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.image.tools.UiEventLogger;
import com.dalrerio.scanner.activities.PdfToPngActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Opens PdfToPngActivity from the tools screen.
 */
public final class PdfToPngClickListener implements View.OnClickListener {
    public final ToolsFragment fragment;

    public PdfToPngClickListener(ToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment2 = this.fragment;
        int i2 = ToolsFragment.NO_REQUEST_CODE;
        Intrinsics.checkNotNullParameter(fragment2, "this$0");
        UiEventLogger.logUiEvent("tools_act_pdf_to_png", "click");
        // Throws if the fragment is detached, since requireContext needs an attached context.
        fragment2.startActivity(new Intent(fragment2.requireContext(), PdfToPngActivity.class));
    }
}
