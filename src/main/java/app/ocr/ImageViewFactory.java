/*
 * Supplies an ImageSwitcher with plain ImageView children, each one created from the host view's
 * context.
 */
package app.ocr;

import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

public final class ImageViewFactory implements ViewSwitcher.ViewFactory {
    public final View host;

    public ImageViewFactory(View host) {
        super();
        this.host = host;
    }

    @Override
    public final View makeView() {
        return new ImageView(host.getContext());
    }
}
