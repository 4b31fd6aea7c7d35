/*
 * Builds and draws a GLES 2.0 program that composites a video frame over a camera frame, both
 * sampled from external OES textures. The constructor picks one of three shader pairs, links it
 * and caches the uniform and attribute locations. draw then binds the camera texture to unit 0 and
 * the video texture to unit 1, uploads the matrices and vertex data, draws a triangle strip and
 * unbinds. Two pairs treat the video as split in half, with one half holding colour and the other
 * a greyscale alpha mask. The third pair screen-blends the whole video frame.
 */
package app.gl.program;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class BlendProgram {

    public String programName = "Texture2dProgramForCameraRecord";
    /**
     * Holds the program linked by GlUtils.createProgram; the constructor treats zero as a failed
     * creation and throws.
     */
    public int programHandle;

    public int mvpMatrixLocation;//顶点位置变换矩阵变量句柄
    public int texMatrixLocation;//J ava传过来的纹理变换矩阵索引
    /**
     * None of the three shaders reads uEffectTexMatrix, so the linker may drop it and return -1;
     * GLES ignores uniform uploads to location -1.
     */
    public int effectTexMatrixLocation;//J ava传过来的纹理变换矩阵（滤镜源）索引

    public int aPositionLocation;//顶点坐标变量句柄
    public int aVideoFrameTextureCoordLocation;//纹理坐标位置索引
    public int aCameraPreviewCoordLocation;//纹理坐标位置索引

    public int sTextureLocation;//纹理采样器变量句柄
    public int uTexture2Location;//纹理采样器变量句柄

    /**
     * videoMatte wins over horizontal; with both false, the left/right split pair is used.
     */
    public BlendProgram(boolean videoMatte, boolean horizontal){
        if (videoMatte) {
            // In the mix pair, the vertex shader passes the video coordinate through unchanged and
            // sends the camera coordinate through uTexMatrix.
            programHandle = GlUtils.createProgram(vertexShaderMix, fragmentShaderMix);
        } else if (horizontal) {
            // In the top/bottom pair, colour is sampled at y/2 + 0.5 and the mask at y/2, so a
            // corner at y = 1 reads colour at 1.0 and the mask at 0.5.
            programHandle = GlUtils.createProgram(vertexShaderHorizontalHalf, fragmentShaderHorizontalHalf);
        } else {
            // In the left/right pair, colour is sampled at x/2 and the mask at x/2 + 0.5, so x =
            // 0.4 reads colour at 0.2 and the mask at 0.7.
            programHandle = GlUtils.createProgram(vertexShader, fragmentShaderVerticalHalf);
        }

        if (programHandle == 0) {
            throw new RuntimeException("Unable to create program");
        }

        //获取采样器变量
        sTextureLocation = GLES20.glGetUniformLocation(programHandle, "sTexture");
        // Unlike the lookups below, these sampler locations are not passed to checkLocation.
        uTexture2Location = GLES20.glGetUniformLocation(programHandle, "uTexture2");


        //获取顶点位置变换矩阵变量句柄
        mvpMatrixLocation = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
        // checkLocation is applied only to names that all three vertex shaders declare and use:
        // uMVPMatrix, uTexMatrix and the three attributes.
        GlUtils.checkLocation(mvpMatrixLocation, "uMVPMatrix");
        //纹理变换矩阵
        texMatrixLocation = GLES20.glGetUniformLocation(programHandle, "uTexMatrix");
        GlUtils.checkLocation(texMatrixLocation, "uTexMatrix");
        //纹理变换矩阵（滤镜源）
        effectTexMatrixLocation = GLES20.glGetUniformLocation(programHandle, "uEffectTexMatrix");

        //获取顶点坐标变量句柄
        aPositionLocation = GLES20.glGetAttribLocation(programHandle, "aPosition");
        GlUtils.checkLocation(aPositionLocation, "aPosition");
        //获取纹理坐标位置索引
        aCameraPreviewCoordLocation = GLES20.glGetAttribLocation(programHandle, "aCameraPreviewCoord");
        GlUtils.checkLocation(aCameraPreviewCoordLocation, "aCameraPreviewCoord");
        aVideoFrameTextureCoordLocation = GLES20.glGetAttribLocation(programHandle, "aVideoFrameTextureCoord");
        GlUtils.checkLocation(aVideoFrameTextureCoordLocation, "aVideoFrameTextureCoord");
    }

    //左右分屏：左半边为颜色，右半边为透明度
    private static final String vertexShader =
            "uniform mat4 uMVPMatrix;\n" +
                    "uniform mat4 uTexMatrix;\n" +
                    "uniform mat4 uEffectTexMatrix;\n" +
                    //输入:原始顶点坐标
                    "attribute vec4 aPosition;\n" +
                    //输入:原始的纹理坐标
                    "attribute vec4 aCameraPreviewCoord;\n" +
                    "attribute vec4 aVideoFrameTextureCoord;\n" +
                    //传递到片段着色器:经过处理的纹理坐标
                    "varying vec2 vCameraTextureCoord;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "varying vec2 vTextureCoordNormalLeft;\n" +
                    "varying vec2 vTextureCoordNormalRight;\n" +


                    //着色器代码的主函数
                    "void main() {\n" +
                    "    vTextureCoordNormalLeft =(vec4(aVideoFrameTextureCoord.x / 2.0, aVideoFrameTextureCoord.y, 0.0, 0.0)).xy;\n" +
                    "    vTextureCoordNormalRight = (vec4(aVideoFrameTextureCoord.x / 2.0 + 0.5, aVideoFrameTextureCoord.y, 0.0, 0.0)).xy;\n" +
                    "    gl_Position = uMVPMatrix * aPosition;\n" +
                    "    vCameraTextureCoord = (uTexMatrix * aCameraPreviewCoord).xy;\n" +
                    "}\n";

    //上下分屏：上半边为颜色，下半边为透明度
    private static final String vertexShaderHorizontalHalf =
            "uniform mat4 uMVPMatrix;\n" +
                    "uniform mat4 uTexMatrix;\n" +
                    "uniform mat4 uEffectTexMatrix;\n" +
                    "attribute vec4 aPosition;\n" +
                    "attribute vec4 aCameraPreviewCoord;\n" +
                    "attribute vec4 aVideoFrameTextureCoord;\n" +
                    "varying vec2 vCameraTextureCoord;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "varying vec2 vTextureCoordNormalLeft;\n" +
                    "varying vec2 vTextureCoordNormalRight;\n" +
                    "void main() {\n" +
                    "    vTextureCoordNormalLeft = (vec4(aVideoFrameTextureCoord.x, aVideoFrameTextureCoord.y / 2.0 + 0.5, 0.0, 0.0)).xy;\n" +
                    "    vTextureCoordNormalRight = (vec4(aVideoFrameTextureCoord.x, aVideoFrameTextureCoord.y / 2.0, 0.0, 0.0)).xy;\n" +
                    "    gl_Position = uMVPMatrix * aPosition;\n" +
                    "    vCameraTextureCoord = (uTexMatrix * aCameraPreviewCoord).xy;\n" +
                    "}\n";

    //整帧叠加，不分屏
    private static final String vertexShaderMix =
            "uniform mat4 uMVPMatrix;\n" +
                    "uniform mat4 uTexMatrix;\n" +
                    "uniform mat4 uEffectTexMatrix;\n" +
                    "attribute vec4 aPosition;\n" +
                    "attribute vec4 aCameraPreviewCoord;\n" +
                    "attribute vec4 aVideoFrameTextureCoord;\n" +
                    "varying vec2 vCameraTextureCoord;\n" +
                    "varying vec2 vTextureCoordNormal;\n" +
                    "void main() {\n" +
                    "    vTextureCoordNormal = (vec4(aVideoFrameTextureCoord.x, aVideoFrameTextureCoord.y, 0, 0)).xy;\n" +
                    "    gl_Position = uMVPMatrix * aPosition;\n" +
                    "    vCameraTextureCoord = (uTexMatrix * aCameraPreviewCoord).xy;\n" +
                    "}\n";

    /**
     * This shader has the same body as fragmentShaderVerticalHalf; only the vertex shader's
     * coordinate split differs. Alpha is the mean of the mask texel's RGB, and a non-zero alpha
     * divides the colour's RGB by it. For example, a mask of (0.6, 0.3, 0.3) gives alpha 0.4, a
     * colour red of 0.2 becomes 0.5, and a colour alpha of 1.0 becomes 0.4, so the output is 60%
     * camera and 40% video.
     */
    private static final String fragmentShaderHorizontalHalf =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "varying vec2 vCameraTextureCoord;\n" +
                    "varying vec2 vTextureCoordNormalLeft;\n" +
                    "varying vec2 vTextureCoordNormalRight;\n" +
                    "uniform samplerExternalOES uTexture2;" + //传入的滤镜数据
                    //用于获取图像数据:GLES11Ext.GL_TEXTURE_EXTERNAL_OES
                    //GLES11Ext.GL_TEXTURE_EXTERNAL_OES没有采样，最终加texture2D获取
                    "uniform samplerExternalOES sTexture;\n" +

                    "void main() {\n" +
                    //利用纹理坐标从纹理图中获取纹素数据
                    "vec4 texture1 = texture2D(sTexture, vCameraTextureCoord); \n" +
                    "vec4 texture2 = texture2D(uTexture2, vTextureCoordNormalLeft); \n" +
                    "vec4 texture3 = texture2D(uTexture2, vTextureCoordNormalRight); \n" +
                    "float alpha = (texture3.r + texture3.g + texture3.b) / 3.0; \n" +
                    "vec4 removeBlackTexture = vec4(0.0); \n" +
                    "if (alpha == 0.0) { \n" +
                    "removeBlackTexture = vec4(texture2.r, texture2.g, texture2.b, texture2.a * alpha); \n" +
                    "} else { \n" +
                    "removeBlackTexture = vec4(texture2.r / alpha, texture2.g / alpha, texture2.b / alpha, texture2.a * alpha); \n" +
                    "} \n" +
                    " gl_FragColor = mix(texture1, removeBlackTexture, removeBlackTexture.a);\n" +
                    "}\n";

    /**
     * This is the left/right variant paired with vertexShader. A black mask texel makes alpha 0
     * and skips the division, and the overlay's alpha of 0 then makes mix return the camera texel
     * unchanged.
     */
    private static final String fragmentShaderVerticalHalf =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "varying vec2 vTextureCoord;\n" +
                    "varying vec2 vCameraTextureCoord;\n" +
                    "varying vec2 vTextureCoordNormalLeft;\n" +
                    "varying vec2 vTextureCoordNormalRight;\n" +
                    "uniform samplerExternalOES uTexture2;" + //传入的滤镜数据
                    //用于获取图像数据:GLES11Ext.GL_TEXTURE_EXTERNAL_OES
                    //GLES11Ext.GL_TEXTURE_EXTERNAL_OES没有采样，最终加texture2D获取
                    "uniform samplerExternalOES sTexture;\n" +

                    "void main() {\n" +
                    //利用纹理坐标从纹理图中获取纹素数据
                    "vec4 texture1 = texture2D(sTexture, vCameraTextureCoord); \n" +
                    "vec4 texture2 = texture2D(uTexture2, vTextureCoordNormalLeft); \n" +
                    "vec4 texture3 = texture2D(uTexture2, vTextureCoordNormalRight); \n" +
                    "float alpha = (texture3.r + texture3.g + texture3.b) / 3.0; \n" +
                    "vec4 removeBlackTexture = vec4(0.0); \n" +
                    "if (alpha == 0.0) { \n" +
                    "removeBlackTexture = vec4(texture2.r, texture2.g, texture2.b, texture2.a * alpha); \n" +
                    "} else { \n" +
                    "removeBlackTexture = vec4(texture2.r / alpha, texture2.g / alpha, texture2.b / alpha, texture2.a * alpha); \n" +
                    "} \n" +
                    " gl_FragColor = mix(texture1, removeBlackTexture, removeBlackTexture.a);\n" +
                    "}\n";

    /**
     * Applies a screen blend to each channel, alpha included: 1 - (1 - video)(1 - camera). With
     * both at 0.5 the result is 1 - 0.25 = 0.75; a black video texel leaves the camera texel
     * unchanged and a white one gives white.
     */
    private static final String fragmentShaderMix =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "precision mediump float;\n" +
                    "varying vec2 vCameraTextureCoord;\n" +
                    "varying vec2 vTextureCoordNormal;\n" +
                    "uniform samplerExternalOES uTexture2;" + //传入的滤镜数据
                    //用于获取图像数据:GLES11Ext.GL_TEXTURE_EXTERNAL_OES
                    //GLES11Ext.GL_TEXTURE_EXTERNAL_OES没有采样，最终加texture2D获取
                    "uniform samplerExternalOES sTexture;\n" +
                    "void main() {\n" +
                    //利用纹理坐标从纹理图中获取纹素数据
                    "vec4 texture1 = texture2D(sTexture, vCameraTextureCoord); \n" +
                    "vec4 texture2 = texture2D(uTexture2, vTextureCoordNormal); \n" +
                    "vec4 whiteColor = vec4(1.0); \n" +
                    " gl_FragColor = whiteColor - ((whiteColor - texture2)*(whiteColor - texture1));\n" +
                    "}\n";

    /**
     * Draws vertexCount vertices from firstVertex as a triangle strip, where four vertices make
     * one quad. vertexBuffer holds coordsPerVertex floats per vertex, and texBuffer and videoTex
     * hold two floats per vertex; the z and w the shaders read then default to 0 and 1. Strides
     * are in bytes, and the program's GL context must be current on the calling thread.
     */
    public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex,
                     int vertexCount, int coordsPerVertex, int vertexStride,
                     float[] texMatrix, FloatBuffer texBuffer, int textureId, int texStride, FloatBuffer videoTex, int vTexStride, float[] videoTexMatrix, int videoTextureId) {
        GlUtils.checkGlError("draw start");

        // 使用指定的program
        GLES20.glUseProgram(programHandle);
        // The program must be in use before any glUniform call, because those calls write to the
        // current program.
        GlUtils.checkGlError("glUseProgram");

        //源数据：摄像头数据
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The camera frame goes to unit 0 and the video to unit 1. The glUniform1i values below
        // must match these unit numbers, not the texture ids.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // 指定该纹理单元的索引值（从0开始）
        GLES20.glUniform1i(sTextureLocation, 0);

        //滤镜数据
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, videoTextureId);
        // This points the uTexture2 sampler at unit 1, where the video texture was just bound.
        GLES20.glUniform1i(uTexture2Location, 1);

        // 将最终变换矩阵传入渲染管线
        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0);
        GlUtils.checkGlError("glUniformMatrix4fv");
        //将纹理矩阵传入渲染管线
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
        GlUtils.checkGlError("glUniformMatrix4fv");
        // 将纹理矩阵传入渲染管线（滤镜源）
        GLES20.glUniformMatrix4fv(effectTexMatrixLocation, 1, false, videoTexMatrix, 0);
        GlUtils.checkGlError("glUniformMatrix4fv");

        // 启用顶点位置的句柄
        GLES20.glEnableVertexAttribArray(aPositionLocation);
        GlUtils.checkGlError("glEnableVertexAttribArray");//检查是否成功启用顶点数组
        //准备顶点数据：
        GLES20.glVertexAttribPointer(aPositionLocation, coordsPerVertex,
                GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);
        GlUtils.checkGlError("glVertexAttribPointer");//检查是否成功加载顶点数据

        // 启用纹理坐标句柄（源数据）
        GLES20.glEnableVertexAttribArray(aCameraPreviewCoordLocation);
        GlUtils.checkGlError("glEnableVertexAttribArray");
        // The vertex shader multiplies the camera coordinate by uTexMatrix, while the video
        // coordinate below gets no matrix.
        GLES20.glVertexAttribPointer(aCameraPreviewCoordLocation, 2, GLES20.GL_FLOAT, false, texStride, texBuffer);
        GlUtils.checkGlError("glVertexAttribPointer");


        // 启用纹理坐标句柄（滤镜源）
        GLES20.glEnableVertexAttribArray(aVideoFrameTextureCoordLocation);
        GlUtils.checkGlError("glEnableVertexAttribArray");
        GLES20.glVertexAttribPointer(aVideoFrameTextureCoordLocation, 2, GLES20.GL_FLOAT, false, vTexStride, videoTex);
        GlUtils.checkGlError("glVertexAttribPointer");

        // glDrawArrays reads all three attribute arrays, so each of them must be enabled and given
        // a pointer before this call.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, firstVertex, vertexCount);//开始绘制
        GlUtils.checkGlError("glDrawArrays");

        // 禁用顶点数组
        GLES20.glDisableVertexAttribArray(aPositionLocation);
        // Enabled attribute arrays are context state, so leaving them on would carry over into
        // later draws.
        GLES20.glDisableVertexAttribArray(aCameraPreviewCoordLocation);
        GLES20.glDisableVertexAttribArray(aVideoFrameTextureCoordLocation);

        // 释放纹理对象
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        // The active unit is still GL_TEXTURE1 here, so these unbinds act on unit 1 only.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Clears the current program so that later GL code starts with no program in use.
        GLES20.glUseProgram(0);
    }
}
