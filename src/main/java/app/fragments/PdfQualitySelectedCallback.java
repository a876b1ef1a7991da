/*
 * Handles a choice in the PDF quality picker. It looks for the PdfQuality whose code equals the
 * selected id, saves that constant's name under pdf_quality_type, and shows the constant's label
 * in the settings row.
 */
package app.fragments;

import android.content.Context;

import com.dalrerio.commons.views.MyTextView;
import com.smart.ocr.text.scanner.R;

import app.image.tools.PdfQuality;

import lib.app.commons.extensions.UiUtils;
import lib.app.commons.helpers.PreferenceStore;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class PdfQualitySelectedCallback extends Lambda implements Function1 {
    public final SettingsFragment settingsFragment;

    @Override
    public Object invoke(@NotNull Object selectedId) {
        PdfQuality[] qualities = PdfQuality.allValues;
        SettingsFragment fragment = settingsFragment;
        int count = qualities.length;

        // Every value is scanned, and the loop has no break. If two constants shared a code, the
        // last one would win both in the preference and on screen.
        for (int index = 0; index < count; ++index) {
            PdfQuality pdfQuality = qualities[index];
            int pdf_quality_id = pdfQuality.getCode();
            // An id that is not an Integer, or that matches no code, leaves the preference and the
            // label unchanged.
            if (selectedId instanceof Integer && pdf_quality_id == (Integer) selectedId) {
                Context context = fragment.requireContext();
                PreferenceStore store = UiUtils.getPreferenceStore(context);
                String quality_type = pdfQuality.name();
                // The constant's name() is stored, not its code. apply() writes asynchronously, so
                // the label may update before the value reaches disk.
                store.prefs.edit().putString("pdf_quality_type", quality_type).apply();
                ((MyTextView) fragment.getViewById(R.id.settings_created_pdf_quality)).setText(pdfQuality.label);
            }
        }

        return Unit.INSTANCE;
    }

    public PdfQualitySelectedCallback(SettingsFragment fragment) {
        super(1);
        this.settingsFragment = fragment;
    }
}
