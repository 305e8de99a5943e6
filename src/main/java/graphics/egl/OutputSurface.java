/*
 * Pairs an EGL surface with its pixel width and height as an immutable value. The constructor
 * rejects a null surface, which lets equals and hashCode dereference it without checks. Equality
 * compares the surface by its own equals plus both dimensions.
 */
package graphics.egl;

import android.opengl.EGLSurface;

public final class OutputSurface {

    public final EGLSurface eglSurface;

    public final int width;

    public final int height;

    public OutputSurface(EGLSurface eglSurface, int width, int height) {
        if (eglSurface == null) {
            throw new NullPointerException("Null eglSurface");
        }
        this.eglSurface = eglSurface;
        this.width = width;
        this.height = height;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof OutputSurface) {
            OutputSurface outputSurface = (OutputSurface) obj;
            if (this.eglSurface.equals(outputSurface.eglSurface) && this.width == outputSurface.width && this.height == outputSurface.height) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // Uses the same multiply-and-XOR folding by 1000003, in field order: surface hash, then
        // width, then height.
        return ((((this.eglSurface.hashCode() ^ 1000003) * 1000003) ^ this.width) * 1000003) ^ this.height;
    }

    public final String toString() {
        return "OutputSurface{eglSurface=" + this.eglSurface + ", width=" + this.width + ", height=" + this.height + "}";
    }
}
