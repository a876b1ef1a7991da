/*
 * Configures whatever texture is currently bound to the Texture's target, so the caller must bind
 * it first. It allocates image storage with null data only when width, height, format, type and
 * the internal format are all non-null. It then always sets min filter NEAREST, mag filter LINEAR
 * and edge clamping in both directions.
 */
package gles.texture;

import android.opengl.GLES20;

import com.otaliastudios.opengl.core.Egloo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UploadTextureTask extends Lambda implements Function0 {
    public final Texture texture;
    public final Integer internalFormat;

    public UploadTextureTask(Texture texture, Integer internalFormat) {
        super(0);
        this.texture = texture;
        this.internalFormat = internalFormat;
    }

    @Override
    public Object invoke() {
        Texture texture = this.texture;
        if (texture.width != null && texture.height != null && texture.format != null) {
            if (this.internalFormat != null && texture.type != null) {
                GLES20.glTexImage2D(texture.target, 0, this.internalFormat.intValue(), this.texture.width.intValue(), this.texture.height.intValue(), 0, this.texture.format.intValue(), this.texture.type.intValue(), null);
            }
        }
        GLES20.glTexParameterf(this.texture.target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(this.texture.target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(this.texture.target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(this.texture.target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        Egloo.checkGlError("glTexParameter");
        // Returns Unit.INSTANCE, as a Kotlin function with no result must.
        return Unit.INSTANCE;
    }
}
