/*
 * Implements the p.b factory method a by building and returning an ImageRequestManager from its
 * four arguments, passed in the same order.
 */
package app.factory;

import android.content.Context;

import app.glide.ImageRequestManager;
import app.factory.c_2;
import app.factory.i_2;
import f.c.a.n.l_2;
import f.c.a.n.p;
import f.c.a.n.q;

public final class ComponentFactory implements p.b {
    @Override
    public i_2 a(c_2 preferenceStore,
                 l_2 lifecycle, q optionsStore, Context context) {
        return new ImageRequestManager(preferenceStore, lifecycle, optionsStore, context);
    }
}
