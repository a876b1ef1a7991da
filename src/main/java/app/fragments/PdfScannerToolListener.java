/*
 * Click handler on the tools screen that logs "tools_act_pdf_scanner" and starts
 * PdfScannerActivity; requireContext throws if the fragment is not attached.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalrerio.scanner.activities.PdfScannerActivity;

import app.image.tools.UiEventLogger;

public final class PdfScannerToolListener implements View.OnClickListener {
    public final ToolsFragment host;

    public PdfScannerToolListener(ToolsFragment toolsFragment) {
        this.host = toolsFragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.host;
        UiEventLogger.logUiEvent("tools_act_pdf_scanner", "click");
        fragment.startActivity(new Intent(fragment.requireContext(), PdfScannerActivity.class));
    }
}
