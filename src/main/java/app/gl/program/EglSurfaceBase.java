package app.gl.program;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * One EGL window surface of a {@link GlContext}: draw after makeCurrent, then swapBuffers.
 */
public class EglSurfaceBase {
    public final GlContext glContext;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public EglSurfaceBase(GlContext glContext) {
        this.glContext = glContext;
    }

    public void createWindowSurface(Surface surface) {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        eglSurface = glContext.createWindowSurface(surface);
    }

    public void makeCurrent() {
        glContext.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return glContext.swapBuffers(eglSurface);
    }

    public void setPresentationTime(long nanoseconds) {
        glContext.setPresentationTime(eglSurface, nanoseconds);
    }

    public void releaseEglSurface() {
        glContext.releaseSurface(eglSurface);
        eglSurface = EGL14.EGL_NO_SURFACE;
    }
}
