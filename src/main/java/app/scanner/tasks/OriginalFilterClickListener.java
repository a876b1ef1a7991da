/*
 * On each click, reads the preference store through UiUtils and hands ImageFilter.ORIGINAL, the
 * preferences, the activity and the clicked view to AppUtils.handleViewAction.
 */
package app.scanner.tasks;

import android.view.View;

import app.image.tools.AppPreferences;
import app.image.tools.ImageFilter;
import lib.app.commons.extensions.UiUtils;
import app.util.AppUtils;
import com.dalrerio.scanner.activities.CropImageActivity2;

/**
 * Applies ImageFilter.ORIGINAL to the crop screen with the stored preferences; same call as
 * BlackWhiteClickListener.
 */
public final class OriginalFilterClickListener implements View.OnClickListener {
    public final CropImageActivity2 activity;

    public OriginalFilterClickListener(CropImageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CropImageActivity2 activity = this.activity;
        AppPreferences preferences = UiUtils.getPreferenceStore(activity);
        // The clicked view is passed twice, with the literal "it" between them; how each is used
        // is up to handleViewAction.
        AppUtils.handleViewAction(ImageFilter.ORIGINAL, preferences, view, "it", activity, view);
    }
}
