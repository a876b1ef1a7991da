package app.ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

/**
 * Binds a layout which wraps a {@link TextView} and a {@link ViewFlipper}
 * inside a {@link RelativeLayout}.
 */
public final class TitleFlipperBinding {
    public final RelativeLayout root;
    public final TextView tvDialogTitle;
    public final ViewFlipper titleViewFlipper;

    /**
     * The flipper shows a title chosen by child index. The order of its children in the layout
     * therefore matters to anything that switches it.
     */
    public TitleFlipperBinding(RelativeLayout root, TextView tvDialogTitle,
                               ViewFlipper titleViewFlipper) {
        this.root = root;
        this.tvDialogTitle = tvDialogTitle;
        this.titleViewFlipper = titleViewFlipper;
    }
}
