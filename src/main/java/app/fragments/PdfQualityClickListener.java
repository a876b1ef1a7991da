/*
 * Builds one RadioItem per PdfQuality, keyed by its code, and finds the code to preselect by
 * matching each value's name against the stored quality string. The dialog's title comes from
 * R.string.created_pdf_quality.
 */
package app.fragments;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.smart.ocr.text.scanner.R;

import java.util.ArrayList;

import app.commons.dialogs.RadioGroupDialog;
import app.commons.models.RadioItem;
import app.image.tools.PdfQuality;
import app.image.tools.UiEventLogger;
import app.util.AppUtils;
import lib.app.commons.extensions.UiUtils;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows a radio dialog of PdfQuality.allValues with the stored quality preselected. The choice
 * goes to PdfQualitySelectedCallback.
 */
public final class PdfQualityClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public PdfQualityClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        UiEventLogger.logUiEvent("settings_act_created_pdf_quality", "click");
        ArrayList items = new ArrayList();
        // Stays 0 when no value's name equals the stored quality, for example when the stored
        // string is null or not a constant name.
        int selectedCode = 0;
        for (PdfQuality pdfQuality : PdfQuality.allValues) {
            String name = pdfQuality.name();
            Context requireContext = fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            // The match is by enum name, so the store must hold the constant name, such as "HIGH".
            // The store is read again on every pass of the loop.
            if (Intrinsics.areEqual(name, UiUtils.getPreferenceStore(requireContext).getPdfQuality())) {
                selectedCode = pdfQuality.getCode();
            }
            // The item text is built from the label, " (", the description and ") " joined in that
            // order, so it keeps a trailing space.
            items.add(new RadioItem(pdfQuality.getCode(), AppUtils.appendTwoStrings(new StringBuilder().append(pdfQuality.label).append(" ("), pdfQuality.description, ") "), null, 4));
        }
        FragmentActivity activity = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        PdfQualitySelectedCallback callback = new PdfQualitySelectedCallback(fragment);
        new RadioGroupDialog(activity, items, selectedCode, R.string.created_pdf_quality, false, null, callback, 48);
    }
}
