/*
 * Click handler that toggles the activity's invert flag and applies it to the live camera preview.
 * When on, it shows the on icon and installs a new InvertColorsFilter. When off, it shows the off
 * icon and installs a NoFilter.
 */
package app.scanner.tasks;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalrerio.scanner.activities.PdfScannerActivity;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.filter.NoFilter;
import com.otaliastudios.cameraview.filters.InvertColorsFilter;
import com.smart.ocr.text.scanner.R;

public final class InvertColorToggleListener implements View.OnClickListener {
    public final PdfScannerActivity activity;

    @Override
    public final void onClick(View view) {
        activity.invert = !activity.invert;
        // Each toggle builds a new filter object, and setting NoFilter replaces whatever filter
        // the camera held at that moment.
        if (activity.invert) {
            ((AppCompatImageView) activity.findCachedView(R.id.imgv_invert_color))
                    .setImageResource(R.drawable.ic_invert_colors_on_vector);
            ((CameraView) activity.findCachedView(R.id.camera)).setFilter(new InvertColorsFilter());
        } else {
            ((AppCompatImageView) activity.findCachedView(R.id.imgv_invert_color))
                    .setImageResource(R.drawable.ic_invert_colors_off_vector);
            ((CameraView) activity.findCachedView(R.id.camera)).setFilter(new NoFilter());
        }
    }

    public InvertColorToggleListener(PdfScannerActivity activity) {
        this.activity = activity;
    }
}
