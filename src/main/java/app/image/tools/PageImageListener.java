package app.image.tools;

import com.bumptech.glide.load.engine.GlideException;

import f.c.a.m.a;
import f.c.a.q.h_2;
import f.c.a.q.m.i_2;

/**
 * Both callbacks return false and do nothing else, so loading proceeds unaltered.
 */
public final class PageImageListener implements h_2 {
    @Override // f.c.a.q.h_2
    public boolean m(GlideException glideException, Object model, i_2 target, boolean isFirst) {
        return false;
    }

    @Override // f.c.a.q.h_2
    public boolean e(Object resource, Object model, i_2 target, a source, boolean isFirst) {
        return false;
    }
}
