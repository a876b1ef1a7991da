/*
 * Toggles the scanner's light. Each click logs a UI event and flips the fragment's flashEnabled
 * flag. The icon and the camera's flash mode then follow the flag's new value.
 */
package app.fragments;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.image.tools.UiEventLogger;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Flash;
import com.smart.ocr.text.scanner.R;

public final class FlashClickListener implements View.OnClickListener {
    public final ScannerFragment fragment;

    @Override
    public final void onClick(View view) {
        ScannerFragment screen = this.fragment;

        UiEventLogger.logUiEvent("scanner_act_flash_light", "click");
        screen.flashEnabled = !screen.flashEnabled;

        // When on, TORCH keeps the light lit continuously. When off, the camera goes back to AUTO
        // rather than OFF, so the camera view may still use the flash when it judges one is
        // needed.
        if (screen.flashEnabled) {
            ((AppCompatImageView) screen.findCachedView(R.id.imgv_flash_light)).setImageResource(R.drawable.ic_flash_on_vector);
            ((CameraView) screen.findCachedView(R.id.camera)).setFlash(Flash.TORCH);
        } else {
            ((AppCompatImageView) screen.findCachedView(R.id.imgv_flash_light)).setImageResource(R.drawable.ic_flash_off_vector);
            ((CameraView) screen.findCachedView(R.id.camera)).setFlash(Flash.AUTO);
        }

    }

    public FlashClickListener(ScannerFragment fragment) {
        this.fragment = fragment;
    }
}
