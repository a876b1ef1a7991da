/*
 * Keeps chained option calls typed as ImageOptions by subclassing i_2 and re-declaring its
 * methods. Most overrides forward to the parent and cast the result, so a parent method returning
 * some other object would throw ClassCastException. l() sets F itself and y() goes through z.
 * ImageRequestManager.t wraps incoming options in this class.
 */
package app.glide;

import app.factory.g_2;
import f.c.a.m.m_2;
import f.c.a.m.o;
import f.c.a.m.t;
import f.c.a.m.v.k_2;
import f.c.a.m.x.c.l_2;
import f.c.a.q.i_2;

public final class ImageOptions extends i_2 implements Cloneable {

    @Override
    public f.c.a.q.a D(boolean value) {
        return (ImageOptions) super.D(value);
    }

    public ImageOptions applyOptions(f.c.a.q.a<?> options) {
        return (ImageOptions) super.a(options);
    }

    @Override
    public f.c.a.q.a a(f.c.a.q.a options) {
        return (ImageOptions) super.a(options);
    }

    @Override
    public f.c.a.q.a c() {
        return (ImageOptions) super.c();
    }

    /**
     * Copies through the parent's e_5 rather than super.clone(), so clone() and e_5() give the
     * same kind of copy.
     */
    @Override
    public Object clone() {
        return (ImageOptions) super.e_5();
    }

    @Override
    public f.c.a.q.a e_5() {
        return (ImageOptions) super.e_5();
    }

    @Override
    public f.c.a.q.a f(Class type) {
        return (ImageOptions) super.f(type);
    }

    @Override
    public f.c.a.q.a g(k_2 strategy) {
        return (ImageOptions) super.g(strategy);
    }

    @Override
    public f.c.a.q.a h(l_2 strategy) {
        return (ImageOptions) super.h(strategy);
    }

    /**
     * Sets the inherited flag F and returns this instance directly, with no call to the parent's
     * l().
     */
    @Override
    public f.c.a.q.a l() {
        this.F = true;
        return this;
    }

    @Override
    public f.c.a.q.a n() {
        return (ImageOptions) super.n();
    }

    @Override
    public f.c.a.q.a o() {
        return (ImageOptions) super.o();
    }

    @Override
    public f.c.a.q.a q() {
        return (ImageOptions) super.q();
    }

    @Override
    public f.c.a.q.a s(int width, int height) {
        return (ImageOptions) super.s(width, height);
    }

    @Override
    public f.c.a.q.a t(g_2 priority) {
        return (ImageOptions) super.t(priority);
    }

    @Override
    public f.c.a.q.a v(o option, Object value) {
        return (ImageOptions) super.v(option, value);
    }

    @Override
    public f.c.a.q.a w(m_2 key) {
        return (ImageOptions) super.w(key);
    }

    @Override
    public f.c.a.q.a x(boolean value) {
        return (ImageOptions) super.x(value);
    }

    @Override
    public f.c.a.q.a y(t transformation) {
        // Passes true as z's second argument; the parent's y is not called.
        return (ImageOptions) z(transformation, true);
    }
}
