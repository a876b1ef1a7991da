/*
 * Click handler that flips the activity's flash flag and makes the icon and camera follow it. When
 * on, it shows the flash-on icon and sets the torch. When off, it shows the flash-off icon and
 * puts the camera back to automatic flash.
 */
package app.scanner.tasks;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalrerio.scanner.activities.PdfScannerActivity;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Flash;
import com.smart.ocr.text.scanner.R;

public final class FlashToggleClickListener implements View.OnClickListener {
    public final PdfScannerActivity activity;

    @Override
    public final void onClick(View view) {
        // The flag is flipped before the branch, so the branch acts on the new state; the camera
        // is never read back.
        activity.flash = !activity.flash;
        if (activity.flash) {
            ((AppCompatImageView) activity.findCachedView(R.id.imgv_flash_light))
                    .setImageResource(R.drawable.ic_flash_on_vector);
            ((CameraView) activity.findCachedView(R.id.camera)).setFlash(Flash.TORCH);
        } else {
            ((AppCompatImageView) activity.findCachedView(R.id.imgv_flash_light))
                    .setImageResource(R.drawable.ic_flash_off_vector);
            ((CameraView) activity.findCachedView(R.id.camera)).setFlash(Flash.AUTO);
        }
    }

    public FlashToggleClickListener(PdfScannerActivity activity) {
        this.activity = activity;
    }
}
