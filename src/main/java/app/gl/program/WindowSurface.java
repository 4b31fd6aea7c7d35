/*
 * Wraps an Android Surface as an EGL window surface, and on release frees the EGL surface and, if
 * asked, the Surface itself.
 */
package app.gl.program;

import android.view.Surface;

public class WindowSurface extends EglSurfaceBase {

    public Surface surface;
    public boolean releaseOnClose;

    public WindowSurface(GlContext glContext, Surface surface, boolean  releaseOnClose) {
        super(glContext);
        createWindowSurface(surface);

        this.surface = surface;
        this.releaseOnClose = releaseOnClose;
    }

    /**
     * Releases the EGL surface, and the Surface too when releaseOnClose was given.
     */
    public void release() {
        releaseEglSurface();
        if (surface != null && releaseOnClose) {
            surface.release();
        }
        // Nulling the field makes a second release skip surface.release().
        surface = null;
    }

}
