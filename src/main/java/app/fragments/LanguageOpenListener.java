/*
 * Click handler on the scanner screen that logs "scanner_act_language" and opens
 * LanguageManagerActivity from the hosting activity; requireActivity throws if the fragment is not
 * attached.
 */
package app.fragments;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalrerio.scanner.activities.LanguageManagerActivity;

import app.image.tools.UiEventLogger;

public final class LanguageOpenListener implements View.OnClickListener {
    public final ScannerFragment host;

    public LanguageOpenListener(ScannerFragment scannerFragment) {
        this.host = scannerFragment;
    }

    @Override
    public final void onClick(View view) {
        Fragment fragment = this.host;
        UiEventLogger.logUiEvent("scanner_act_language", "click");
        fragment.startActivity(new Intent(fragment.requireActivity(), LanguageManagerActivity.class));
    }
}
