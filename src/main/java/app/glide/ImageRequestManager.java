/*
 * Hands out ImageRequestBuilder instances and makes sure options stored through t are
 * ImageOptions. Loading by Uri, Integer or String starts from m() and forwards to the builder's Q,
 * R or T.
 */
package app.glide;

import android.content.Context;
import android.net.Uri;

import app.factory.h_2;
import app.factory.i_2;
import f.c.a.n.l_2;
import f.c.a.n.q;

public class ImageRequestManager extends i_2 {
    public ImageRequestManager(f.c.a.c_2 glide, l_2 lifecycle, q treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public h_2 e(Class cls) {
        // Passes fields m and n as the first and fourth constructor arguments, with this manager
        // as the second.
        return new ImageRequestBuilder<>(this.m, this, cls, this.n);
    }

    @Override
    public h_2 g() {
        return (ImageRequestBuilder) super.g();
    }

    @Override
    public h_2 m() {
        return (ImageRequestBuilder) super.m();
    }

    @Override
    public h_2 o(Uri uri) {
        return (ImageRequestBuilder) m().Q(uri);
    }

    @Override
    public h_2 p(Integer num) {
        return (ImageRequestBuilder) m().R(num);
    }

    @Override
    public h_2 q(String str) {
        return (ImageRequestBuilder) m().T(str);
    }

    @Override
    public void t(f.c.a.q.i_2 options) {
        // Options that are not already ImageOptions are copied onto a fresh ImageOptions, so
        // super.t always receives that type.
        if (options instanceof ImageOptions) {
            super.t(options);
        } else {
            super.t(new ImageOptions().applyOptions(options));
        }
    }
}
