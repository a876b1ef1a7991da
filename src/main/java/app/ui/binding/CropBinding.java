/*
 * Holds typed references to the crop screen's views. These are the outer and bottom view
 * switchers, the crop image view, and four image buttons for rotating left and right, flipping and
 * resetting.
 */
package app.ui.binding;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.renard.ocr.documents.creation.crop.CropImageView;

public final class CropBinding {
    public final ViewSwitcher rootViewSwitcher;
    public final CropImageView cropImageView;
    public final ViewSwitcher bottomViewSwitcher;
    public final ImageButton rotateLeft;
    public final ImageButton rotateRight;
    public final ImageButton flipImageView;
    public final ImageButton resetImageView;

    /**
     * Each reference is stored exactly as given, with no null checks, so the caller must resolve
     * every view before constructing this.
     */
    public CropBinding(ViewSwitcher rootViewSwitcher, CropImageView cropImageView,
                       ViewSwitcher bottomViewSwitcher, ImageButton rotateLeft,
                       ImageButton rotateRight, ImageButton flipImageView,
                       ImageButton resetImageView, LinearLayout videoControls1) {
        this.rootViewSwitcher = rootViewSwitcher;
        this.cropImageView = cropImageView;
        this.bottomViewSwitcher = bottomViewSwitcher;
        this.rotateLeft = rotateLeft;
        this.rotateRight = rotateRight;
        this.flipImageView = flipImageView;
        this.resetImageView = resetImageView;
    }
}
