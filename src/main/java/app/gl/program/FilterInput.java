package app.gl.program;

import java.nio.FloatBuffer;

/**
 * The full-frame quad (a triangle strip) the programs draw, with its texture coordinates.
 */
public class FilterInput {
    private static final int COORDS_PER_VERTEX = 2;
    private static final int STRIDE = COORDS_PER_VERTEX * 4;
    private static final float[] RECTANGLE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private final FloatBuffer vertices = GlUtils.floatBuffer(RECTANGLE);
    public final int vertexStride = STRIDE;
    public final FloatBuffer texCoordArray;

    /**
     * The texture keeps the centre scaleX by scaleY of the frame; mirrored flips it left to right.
     */
    public FilterInput(float scaleX, float scaleY, boolean mirrored) {
        float left = 0.5f - scaleX / 2f;
        float right = 0.5f + scaleX / 2f;
        float bottom = 0.5f - scaleY / 2f;
        float top = 0.5f + scaleY / 2f;
        if (mirrored) {
            float swap = left;
            left = right;
            right = swap;
        }
        texCoordArray = GlUtils.floatBuffer(new float[] {left, bottom, right, bottom, left, top, right, top});
    }

    public FloatBuffer getVertexArray() {
        return vertices;
    }

    public int getVertexCount() {
        return RECTANGLE.length / COORDS_PER_VERTEX;
    }

    public int getCoordsPerVertex() {
        return COORDS_PER_VERTEX;
    }

    public int getTexCoordStride() {
        return STRIDE;
    }
}
