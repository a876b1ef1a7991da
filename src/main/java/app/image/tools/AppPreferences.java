/*
 * Typed accessors over a shared preference store: one reads the PDF quality name and the other
 * writes the image filter type.
 */
package app.image.tools;

import android.content.Context;

import lib.app.commons.helpers.PreferenceStore;

import java.util.Objects;

public final class AppPreferences extends PreferenceStore {
    public AppPreferences(Context context) {
        super(context);
    }

    public final String getPdfQuality() {
        // When the key is unset, the default is an enum constant name, so the result can be passed
        // back to PdfQuality.valueOf.
        String string = this.prefs.getString("pdf_quality_type", PdfQuality.HIGH.name());
        Objects.requireNonNull(string);
        return string;
    }

    public final void setImageFilterType(String imageFilterType) {
        // apply() commits the edit without waiting for the disk write.
        this.prefs.edit().putString("image_filter_type", imageFilterType).apply();
    }
}
