/*
 * Wraps an OpenGL ES texture name together with its texture unit and bind target. Without an id it
 * generates a new name, binds it, sets filtering and wrapping through UploadTextureTask, then
 * unbinds; a given id is used as is. All GL calls need a current GL context on the calling thread.
 */
package gles.texture;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.otaliastudios.opengl.core.Egloo;

import kotlin.jvm.internal.Intrinsics;

public final class Texture {
    public final int target;
    public final int textureId;
    public final int unit;
    public final Integer width;
    public final Integer height;
    public final Integer format;
    public final Integer type;

    // Bits of defaultsMask select the default unit and target instead of the given ones.
    public Texture(int unit, int target, Integer id, int defaultsMask) {
        // The id argument is not forwarded, so a new texture is always generated; a mask of 3
        // selects GL_TEXTURE0 and the external OES target, while a mask of 0 keeps both arguments.
        this((defaultsMask & 1) != 0 ? GLES20.GL_TEXTURE0 : unit, (defaultsMask & 2) != 0 ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : target, null);
    }

    public Texture(int unit, int target, Integer id) {
        this.unit = unit;
        this.target = target;
        this.width = null;
        this.height = null;
        this.format = null;
        this.type = null;
        int resolvedId;
        if (id == null) {
            int[] storage = new int[1];
            Intrinsics.checkNotNullParameter(storage, "storage");
            int[] buffer = new int[1];
            for (int index = 0; index < 1; index++) {
                buffer[index] = storage[index];
            }
            GLES20.glGenTextures(1, buffer, 0);
            storage[0] = buffer[0];
            Egloo.checkGlError("glGenTextures");
            resolvedId = storage[0];
        } else {
            resolvedId = id.intValue();
        }
        this.textureId = resolvedId;
        // A caller-supplied texture gets no parameter setup here.
        if (id != null) {
            return;
        }
        // With a null internal format and null size fields, the task skips glTexImage2D and only
        // sets parameters on the texture bound just before it.
        UploadTextureTask uploadTextureTask = new UploadTextureTask(this, null);
        Intrinsics.checkNotNullParameter(uploadTextureTask, "block");
        bind();
        uploadTextureTask.invoke();
        unbind();
    }

    public void bind() {
        GLES20.glActiveTexture(this.unit);
        GLES20.glBindTexture(this.target, this.textureId);
        Egloo.checkGlError("bind");
    }

    public void unbind() {
        GLES20.glBindTexture(this.target, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        Egloo.checkGlError("unbind");
    }
}
