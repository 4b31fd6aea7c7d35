package app.gl.program;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.FloatBuffer;

/**
 * Draws one frame of the recording screen over the whole viewport: the camera (cropped to the
 * view's aspect, mirrored for the front camera) blended with the effect video, then the
 * watermark. {@link #program} alone draws the camera without the effect.
 */
public class FilterPipeline {
    private static final FloatBuffer VIDEO_COORDS =
            GlUtils.floatBuffer(new float[] {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    public FilterProgram program;
    public FilterInput input;
    public final Overlay overlay;
    /** The full-frame screen blend instead of the split colour/matte video; set before drawing. */
    public boolean useOldFilter;
    private BlendProgram blend;
    private final boolean landscape;

    /**
     * previewSize is the view being drawn, recordSize the camera frame in the view's orientation.
     * outputSize is not needed to draw: the encoder's surface sets the pixel size.
     */
    public FilterPipeline(Point previewSize, Point recordSize, Point outputSize, boolean mirrored,
            boolean landscape) {
        this.landscape = landscape;
        float scaleX = 1f;
        float scaleY = 1f;
        if (recordSize != null && recordSize.x > 0 && recordSize.y > 0 && previewSize.y > 0) {
            float cameraAspect = recordSize.x / (float) recordSize.y;
            float viewAspect = previewSize.x / (float) previewSize.y;
            if (cameraAspect > viewAspect) {
                scaleX = viewAspect / cameraAspect;
            } else {
                scaleY = cameraAspect / viewAspect;
            }
        }
        input = new FilterInput(scaleX, scaleY, mirrored);
        program = new FilterProgram();
        overlay = new Overlay(previewSize);
    }

    /**
     * Camera on texture unit 0 and the effect video on unit 1, each with its SurfaceTexture matrix.
     */
    public void process(int cameraOesTex, float[] cameraTexMatrix, float[] videoTexMatrix,
            int videoOesTex) {
        if (blend == null) {
            blend = new BlendProgram(useOldFilter, landscape);
        }
        blend.draw(GlUtils.identityMatrix, input.getVertexArray(), 0, input.getVertexCount(), input.getCoordsPerVertex(),
                input.vertexStride, cameraTexMatrix, input.texCoordArray, cameraOesTex,
                input.getTexCoordStride(), VIDEO_COORDS, input.getTexCoordStride(), videoTexMatrix, videoOesTex);
        overlay.draw();
    }

    /**
     * doEglCleanup deletes the GL objects; pass false when the EGL context is already gone.
     */
    public void release(boolean doEglCleanup) {
        if (doEglCleanup) {
            if (program != null) {
                program.release();
            }
            if (blend != null) {
                GLES20.glDeleteProgram(blend.programHandle);
            }
            overlay.release();
        }
        program = null;
        blend = null;
    }

    /**
     * The watermark in the bottom-right corner, at its own pixel size on the preview.
     */
    public static class Overlay {
        private static final String VERTEX_SHADER =
                "attribute vec4 aPosition;\n"
                        + "attribute vec2 aTextureCoord;\n"
                        + "varying vec2 vTextureCoord;\n"
                        + "void main() {\n"
                        + "    gl_Position = aPosition;\n"
                        + "    vTextureCoord = aTextureCoord;\n"
                        + "}\n";
        private static final String FRAGMENT_SHADER =
                "precision mediump float;\n"
                        + "varying vec2 vTextureCoord;\n"
                        + "uniform sampler2D sTexture;\n"
                        + "void main() {\n"
                        + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                        + "}\n";
        private static final FloatBuffer BITMAP_COORDS =
                GlUtils.floatBuffer(new float[] {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f});
        private static final int MARGIN_PX = 16;

        private final Point viewSize;
        private Bitmap watermark;
        private FloatBuffer vertices;
        private int programHandle;
        private int texture;

        Overlay(Point viewSize) {
            this.viewSize = viewSize;
        }

        public void setWatermark(Bitmap watermark) {
            this.watermark = watermark;
        }

        void draw() {
            if (watermark == null || viewSize == null || viewSize.x <= 0 || viewSize.y <= 0) {
                return;
            }
            if (programHandle == 0) {
                programHandle = GlUtils.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
                int[] textures = new int[1];
                GLES20.glGenTextures(1, textures, 0);
                texture = textures[0];
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                        GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                        GLES20.GL_LINEAR);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, watermark, 0);
                float right = 1f - 2f * MARGIN_PX / viewSize.x;
                float left = right - 2f * watermark.getWidth() / viewSize.x;
                float bottom = -1f + 2f * MARGIN_PX / viewSize.y;
                float top = bottom + 2f * watermark.getHeight() / viewSize.y;
                vertices = GlUtils.floatBuffer(new float[] {left, bottom, right, bottom, left, top, right, top});
            }
            GLES20.glUseProgram(programHandle);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "sTexture"), 0);
            int position = GLES20.glGetAttribLocation(programHandle, "aPosition");
            int coord = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertices);
            GLES20.glEnableVertexAttribArray(coord);
            GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 8, BITMAP_COORDS);
            // The bitmap is uploaded with premultiplied alpha.
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisable(GLES20.GL_BLEND);
            GLES20.glDisableVertexAttribArray(position);
            GLES20.glDisableVertexAttribArray(coord);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glUseProgram(0);
            GlUtils.checkGlError("draw watermark");
        }

        void release() {
            if (programHandle != 0) {
                GLES20.glDeleteProgram(programHandle);
                GLES20.glDeleteTextures(1, new int[] {texture}, 0);
                programHandle = 0;
            }
        }
    }
}
