/*
 * Rotates the image in the crop screen's CropImageView on each click by calling its rotateLeft
 * method.
 */
package app.scanner.tasks;

import android.view.View;

import com.dalrerio.crop.view.CropImageView;
import com.dalrerio.scanner.activities.CropImageActivity2;
import com.smart.ocr.text.scanner.R;

public final class RotateLeftClickListener implements View.OnClickListener {
    public final CropImageActivity2 activity;

    public RotateLeftClickListener(CropImageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ((CropImageView) this.activity.findCachedView(R.id.cropImageView)).rotateLeft();
    }
}
