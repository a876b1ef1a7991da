/*
 * Click handler on the tools screen that logs "tools_act_scan_qr_code" and starts
 * QRCodeScannerActivity; requireContext throws if the fragment is not attached.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalrerio.scanner.activities.QRCodeScannerActivity;

import app.image.tools.UiEventLogger;

public final class QrScannerOpenListener implements View.OnClickListener {
    public final ToolsFragment host;

    public QrScannerOpenListener(ToolsFragment toolsFragment) {
        this.host = toolsFragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.host;
        UiEventLogger.logUiEvent("tools_act_scan_qr_code", "click");
        fragment.startActivity(new Intent(fragment.requireContext(), QRCodeScannerActivity.class));
    }
}
