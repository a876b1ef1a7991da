/*
 * Photo tap listener for the large-image screen that flips the activity's isFullscreen flag and
 * passes the new value to UiUtils.setFullscreen.
 */
package app.scanner.tasks;

import android.widget.ImageView;

import com.dalrerio.scanner.activities.ShowLargeImageActivity;
import com.github.chrisbanes.photoview.OnPhotoTapListener;

import lib.app.commons.extensions.UiUtils;

/**
 * A tap on the photo toggles the activity between full screen and normal.
 */
public final class LargeImageCallback implements OnPhotoTapListener {
    public final ShowLargeImageActivity activity;

    public LargeImageCallback(ShowLargeImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        // The tap coordinates are ignored, so any tap toggles. The flag is flipped before the call
        // so the helper receives the new state.
        activity.isFullscreen = !activity.isFullscreen;
        UiUtils.setFullscreen(activity, activity.isFullscreen);
    }
}
