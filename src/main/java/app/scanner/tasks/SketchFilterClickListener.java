/*
 * Click handler on the crop screen that reads the activity's preference store and passes the
 * SKETCH filter, that store, the clicked view and the activity to AppUtils.handleViewAction, which
 * does the rest.
 */
package app.scanner.tasks;

import android.view.View;

import app.image.tools.AppPreferences;
import app.image.tools.ImageFilter;
import lib.app.commons.extensions.UiUtils;
import app.util.AppUtils;
import com.dalrerio.scanner.activities.CropImageActivity2;

public final class SketchFilterClickListener implements View.OnClickListener {
    public final CropImageActivity2 activity;

    @Override
    public final void onClick(View view) {
        AppPreferences preferences = UiUtils.getPreferenceStore(activity);
        AppUtils.handleViewAction(ImageFilter.SKETCH, preferences, view, "it", activity, view);
    }

    public SketchFilterClickListener(CropImageActivity2 activity) {
        this.activity = activity;
    }
}
