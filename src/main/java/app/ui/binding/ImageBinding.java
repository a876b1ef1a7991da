/*
 * Holds the root constraint layout and its full-screen image view as typed references.
 */
package app.ui.binding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ImageBinding {
    public final ConstraintLayout root;
    public final ImageView imgvFullScreen;

    public ImageBinding(ConstraintLayout root, ImageView imgvFullScreen) {
        this.root = root;
        this.imgvFullScreen = imgvFullScreen;
    }
}
