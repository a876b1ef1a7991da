/*
 * Connects a crop-screen button to the shared filter handler, passing the clicked view twice along
 * with the preference store and the activity.
 */
package app.scanner.tasks;

import android.view.View;

import app.image.tools.AppPreferences;
import app.image.tools.ImageFilter;
import lib.app.commons.extensions.UiUtils;
import app.util.AppUtils;
import com.dalrerio.scanner.activities.CropImageActivity2;

/**
 * Applies ImageFilter.BLACK_WHITE to the crop screen with the stored preferences; same call as
 * OriginalFilterClickListener.
 */
public final class BlackWhiteClickListener implements View.OnClickListener {
    public final CropImageActivity2 activity;

    public BlackWhiteClickListener(CropImageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CropImageActivity2 activity = this.activity;
        // The store is fetched on every click, so a changed setting takes effect on the next tap.
        AppPreferences preferences = UiUtils.getPreferenceStore(activity);
        // The literal "it" is passed through to handleViewAction as given.
        AppUtils.handleViewAction(ImageFilter.BLACK_WHITE, preferences, view, "it", activity, view);
    }
}
