/*
 * Wraps the GLES20 setup steps used elsewhere: it compiles two shaders and links them into a
 * program, creates an external OES texture with linear filtering and edge clamping, and builds
 * direct float buffers for vertex data. createProgram calls loadShader once per stage and reports
 * any failure by returning 0. checkGlError and checkLocation throw a RuntimeException instead.
 * identityMatrix is filled once, when the class loads. Every GL call here needs an EGL context
 * that is current on the calling thread.
 */
package app.gl.program;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Small OpenGL ES 2 helpers shared by the programs and the pipeline.
 */
public final class GlUtils {
    private static final String TAG = "GlUtils";

    /**
     * A 4x4 identity in the column-major layout of android.opengl.Matrix; all callers share the
     * same array, so writing into it changes it for all of them.
     */
    public static final float[] identityMatrix = new float[16];

    static {
        Matrix.setIdentityM(identityMatrix, 0);
    }

    private GlUtils() {
    }

    /**
     * Creates a program from the two shader sources; returns 0 when a shader does not compile or
     * the program does not link.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // 0 is never a valid GL program name, so callers test the result against 0.
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        checkGlError("glCreateProgram");
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        // The info log is read before glDeleteProgram, which frees the program object the log
        // belongs to.
        if (linkStatus[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "Could not link program: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        checkGlError("glCreateShader type=" + type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // On failure the status is GL_FALSE, which is 0.
        if (compiled[0] == 0) {
            Log.e(TAG, "Could not compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Creates an external (OES) texture, the kind a SurfaceTexture draws into.
     */
    public static int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        checkGlError("glGenTextures");
        // Texture parameters apply to whichever texture is bound, so the bind must come first;
        // external OES textures accept only NEAREST or LINEAR filtering and CLAMP_TO_EDGE
        // wrapping.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("glTexParameter");
        return textures[0];
    }

    public static void checkGlError(String op) {
        // glGetError returns one recorded error per call, so an older error can surface at a later
        // check. For example, GL_INVALID_OPERATION gives "glLinkProgram: glError 0x502".
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    public static void checkLocation(int location, String label) {
        // glGetAttribLocation and glGetUniformLocation return -1 when the name is missing or was
        // optimized away.
        if (location < 0) {
            throw new RuntimeException("Unable to locate '" + label + "' in program");
        }
    }

    static FloatBuffer floatBuffer(float[] values) {
        // Each float takes 4 bytes, so 8 floats need 32. The buffer is direct and in native order
        // so GL can read its memory as it is, and its position is reset to 0 so reads start at the
        // first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
