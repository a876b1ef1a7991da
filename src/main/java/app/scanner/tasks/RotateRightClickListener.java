/*
 * Click handler that tells the crop screen's CropImageView to rotate right; this listener keeps no
 * rotation state of its own.
 */
package app.scanner.tasks;

import android.view.View;

import com.dalrerio.crop.view.CropImageView;
import com.dalrerio.scanner.activities.CropImageActivity2;
import com.smart.ocr.text.scanner.R;

public final class RotateRightClickListener implements View.OnClickListener {
    public final CropImageActivity2 activity;

    @Override
    public final void onClick(View view) {
        ((CropImageView) activity.findCachedView(R.id.cropImageView)).rotateRight();
    }

    public RotateRightClickListener(CropImageActivity2 activity) {
        this.activity = activity;
    }
}
