/*
 * Switches the camera preview between an inverted-colors filter and no filter. The on/off state is
 * kept in the fragment's invertColorsEnabled field, so the icon and the filter stay in step across
 * clicks.
 */
package app.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.image.tools.UiEventLogger;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.filter.NoFilter;
import com.otaliastudios.cameraview.filters.InvertColorsFilter;
import com.smart.ocr.text.scanner.R;

public final class InvertColorClickListener implements View.OnClickListener {
    public final ScannerFragment fragment;

    @Override
    public final void onClick(View view) {
        ScannerFragment screen = this.fragment;

        // The event is logged before any state change, so every click is recorded whichever way it
        // toggles.
        UiEventLogger.logUiEvent("scanner_act_invert_color", "click");
        // The flag flips first, and the icon and filter follow its new value. Turning the effect
        // off sets a new NoFilter instead of clearing the filter.
        screen.invertColorsEnabled = !screen.invertColorsEnabled;

        // Example: from false, the first click sets true and applies InvertColorsFilter with the
        // "on" icon. The second click sets false and applies NoFilter with the "off" icon.
        if (screen.invertColorsEnabled) {
            ((AppCompatImageView) screen.findCachedView(R.id.imgv_invert_color)).setImageResource(R.drawable.ic_invert_colors_on_vector);
            ((CameraView) screen.findCachedView(R.id.camera)).setFilter(new InvertColorsFilter());
        } else {
            ((AppCompatImageView) screen.findCachedView(R.id.imgv_invert_color)).setImageResource(R.drawable.ic_invert_colors_off_vector);
            ((CameraView) screen.findCachedView(R.id.camera)).setFilter(new NoFilter());
        }

    }

    public InvertColorClickListener(ScannerFragment fragment) {
        this.fragment = fragment;
    }
}
