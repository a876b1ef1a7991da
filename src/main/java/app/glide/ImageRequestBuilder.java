/*
 * Extends h_2 so that callers keep an ImageRequestBuilder after each chained step. Most overrides
 * forward to the parent and cast its result. The model-setting methods Q, S and T call U directly,
 * P applies extra options after U, and a() routes through G_2. ImageRequestManager.e creates
 * instances, and the manager's o, p and q start from m() and then call Q, R or T here.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.factory.g_2;
import app.factory.h_2;
import app.factory.i_2;
import app.factory.j_2;
import f.c.a.m.m_2;
import f.c.a.m.o;
import f.c.a.m.t;
import f.c.a.m.v.k_2;
import f.c.a.m.x.c.l_2;

public class ImageRequestBuilder<TranscodeType> extends h_2<TranscodeType> implements Cloneable {
    public ImageRequestBuilder(f.c.a.c_2 glide, i_2 requestManager, Class<TranscodeType> transcodeClass, Context context) {
        // Passes all four arguments unchanged to the h_2 constructor.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public f.c.a.q.a C(t[] transformations) {
        return (ImageRequestBuilder) super.C(transformations);
    }

    @Override
    public f.c.a.q.a D(boolean value) {
        return (ImageRequestBuilder) super.D(value);
    }

    @Override
    public h_2 F(f.c.a.q.h_2 listener) {
        return (ImageRequestBuilder) super.F(listener);
    }

    @Override
    public h_2 G_2(f.c.a.q.a options) {
        return (ImageRequestBuilder) super.G_2(options);
    }

    @Override
    public h_2 O(f.c.a.q.h_2 listener) {
        return (ImageRequestBuilder) super.O(listener);
    }

    @Override
    public h_2 P(Bitmap bitmap) {
        // After U sets the bitmap, G_2 is applied on the builder U returned, using the options
        // that the static f.c.a.q.i_2.F builds from k_2.a_4.
        return (ImageRequestBuilder) U(bitmap).G_2(f.c.a.q.i_2.F(k_2.a_4));
    }

    @Override
    public h_2 Q(Uri uri) {
        return (ImageRequestBuilder) U(uri);
    }

    @Override
    public h_2 R(Integer resourceId) {
        return (ImageRequestBuilder) super.R(resourceId);
    }

    @Override
    public h_2 S(Object model) {
        // Calls U directly instead of the parent's S, the same pattern Q and T follow.
        return (ImageRequestBuilder) U(model);
    }

    @Override
    public h_2 T(String str) {
        return (ImageRequestBuilder) U(str);
    }

    @Override
    public h_2 X(j_2 transitionOptions) {
        return (ImageRequestBuilder) super.X(transitionOptions);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder) super.clone();
    }

    @Override
    public f.c.a.q.a a(f.c.a.q.a options) {
        // Routes to the parent's G_2 rather than its a, so options given here are applied the same
        // way as through G_2.
        return (ImageRequestBuilder) super.G_2(options);
    }

    @Override
    public f.c.a.q.a d() {
        return (ImageRequestBuilder) super.d();
    }

    @Override
    public f.c.a.q.a e_5() {
        // Returns this class's clone(), so the copy keeps the ImageRequestBuilder type.
        return clone();
    }

    @Override
    public f.c.a.q.a f(Class type) {
        return (ImageRequestBuilder) super.f(type);
    }

    @Override
    public f.c.a.q.a g(k_2 strategy) {
        return (ImageRequestBuilder) super.g(strategy);
    }

    @Override
    public f.c.a.q.a h(l_2 strategy) {
        return (ImageRequestBuilder) super.h(strategy);
    }

    @Override
    public f.c.a.q.a i(f.c.a.m.b format) {
        return (ImageRequestBuilder) super.i(format);
    }

    @Override
    public f.c.a.q.a l() {
        // Sets F and returns this without calling the parent's l().
        this.F = true;
        return this;
    }

    @Override
    public f.c.a.q.a n() {
        return (ImageRequestBuilder) super.n();
    }

    @Override
    public f.c.a.q.a o() {
        return (ImageRequestBuilder) super.o();
    }

    @Override
    public f.c.a.q.a q() {
        return (ImageRequestBuilder) super.q();
    }

    @Override
    public f.c.a.q.a s(int width, int height) {
        return (ImageRequestBuilder) super.s(width, height);
    }

    @Override
    public f.c.a.q.a t(g_2 priority) {
        return (ImageRequestBuilder) super.t(priority);
    }

    @Override
    public f.c.a.q.a v(o option, Object value) {
        return (ImageRequestBuilder) super.v(option, value);
    }

    @Override
    public f.c.a.q.a w(m_2 key) {
        return (ImageRequestBuilder) super.w(key);
    }

    @Override
    public f.c.a.q.a x(boolean value) {
        return (ImageRequestBuilder) super.x(value);
    }

    @Override
    public f.c.a.q.a y(t transformation) {
        // Uses z with true as its second argument instead of the parent's y.
        return (ImageRequestBuilder) z(transformation, true);
    }
}
