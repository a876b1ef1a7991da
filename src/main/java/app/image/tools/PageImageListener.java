/*
 * Glide request listener for page images that observes both outcomes and leaves the handling to
 * Glide.
 */
package app.image.tools;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class PageImageListener implements RequestListener<Drawable> {
    @Override // com.bumptech.glide.request.RequestListener
    public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirst) {
        // Returning false means Glide still runs its own failure handling on the target.
        return false;
    }

    @Override // com.bumptech.glide.request.RequestListener
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource source, boolean isFirst) {
        // Returning false lets Glide place the drawable on the target as normal.
        return false;
    }
}
