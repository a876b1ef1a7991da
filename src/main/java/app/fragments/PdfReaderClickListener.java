package app.fragments;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.image.tools.UiEventLogger;
import com.dalrerio.scanner.activities.PdfReaderActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Opens PdfReaderActivity from the tools screen.
 */
public final class PdfReaderClickListener implements View.OnClickListener {
    public final ToolsFragment fragment;

    public PdfReaderClickListener(ToolsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment2 = this.fragment;
        int i2 = ToolsFragment.NO_REQUEST_CODE;
        Intrinsics.checkNotNullParameter(fragment2, "this$0");
        UiEventLogger.logUiEvent("tools_act_pdf_reader", "click");
        // Throws if the fragment is detached, since requireContext needs an attached context.
        fragment2.startActivity(new Intent(fragment2.requireContext(), PdfReaderActivity.class));
    }
}
