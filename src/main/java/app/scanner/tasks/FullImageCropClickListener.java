/*
 * Resets the crop area to the whole image when a view is clicked, by calling setFullImgCrop on the
 * screen's CropImageView.
 */
package app.scanner.tasks;

import android.view.View;

import com.dalrerio.crop.view.CropImageView;
import com.dalrerio.scanner.activities.CropImageActivity2;
import com.smart.ocr.text.scanner.R;

public final class FullImageCropClickListener implements View.OnClickListener {
    public final CropImageActivity2 activity;

    public FullImageCropClickListener(CropImageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ((CropImageView) this.activity.findCachedView(R.id.cropImageView)).setFullImgCrop();
    }
}
