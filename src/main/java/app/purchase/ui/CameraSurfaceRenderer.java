package app.purchase.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Surface;

import app.gl.program.FilterInput;
import app.gl.program.FilterPipeline;
import app.gl.program.FilterProgram;
import app.gl.program.GlUtils;
import app.video.core.encoder.VideoEncoder;

import com.sylatec.magi.R;

import java.io.File;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer is called on a dedicated thread (GLThread).
 */

public class CameraSurfaceRenderer implements GLSurfaceView.Renderer {
  private static final String TAG = "CameraSurfaceRender";

  public final float[] cameraTransform = new float[16];
  public VideoEncoder recorder;
  public RecordActivity.CameraHandler handler;
  public RecordActivity activity;
  public Bitmap watermark;
  public boolean mirrored;

  public int oesTextureId;
  public SurfaceTexture cameraTexture;
  public int incomingTextureId;
  public final float[] incomingTransform = new float[16];
  public Surface incomingSurface;
  public SurfaceTexture incomingTexture;

  public FilterPipeline filterPipeline;

  public int previewWidth;
  public int previewHeight;

  public Point previewSize;
  public Point recordSize;
  public Point outputSize;
  public Bitmap overlayBitmap;
  public boolean useFilter;
  /** The effect's full-frame screen blend instead of its colour/matte split. */
  public boolean useOldFilter;
  /** Frames drawn since the GL setup; -1 once the renderer is released. */
  public int frameCount;



  /**
   * The watermark is decoded once and shared with both pipelines. The texture id and sizes start
   * at -1 to mean "not set yet".
   */
  public CameraSurfaceRenderer(RecordActivity.CameraHandler cameraHandler,
      VideoEncoder recorder,RecordActivity activity) {

    this.handler = cameraHandler;
    this.recorder = recorder;
    this.activity = activity;
    this.watermark = BitmapFactory.decodeResource(activity.getResources(), R.drawable.watermark_logo);
    oesTextureId = -1;
    // onDrawFrame draws nothing until setPreviewSize supplies positive values.
    previewWidth = previewHeight = -1;
  }

  /**
   * Stores the size of the incoming camera preview.
   */
  public void setPreviewSize(int width, int height) {
    Log.d(TAG, "setCameraPreviewSize");
    previewWidth = width;
    previewHeight = height;
  }

  /**
   * Call this on the GL thread after onSurfaceChanged. previewSize must be set, and
   * eglGetCurrentContext returns EGL_NO_CONTEXT on any other thread. For a 1080x1920 preview, the
   * encoder gets 540x960 at 10,000,000 bit/s; odd sizes round down.
   */
  public void startRecording(File path) {
    if (recorder.pipeline != null) {
      recorder.pipeline.release(true);
    }
    FilterPipeline pipeline = new FilterPipeline(previewSize, recordSize, outputSize, mirrored,
        previewSize.x > previewSize.y);
    pipeline.useOldFilter = useOldFilter;
    recorder.pipeline = pipeline;
    recorder.watermark = watermark;

    // encode at half the preview size (the encoder rounds odd sizes down)
    recorder.startRecording(new VideoEncoder.EncoderConfig(path,  previewSize.x / 2, previewSize.y / 2,
        10000000, EGL14.eglGetCurrentContext()));
    recorder.setTextureId(oesTextureId);
  }

  @Override // GLSurfaceView.Renderer
  public void onDrawFrame(GL10 unused) {
    // This is null until onSurfaceCreated runs. incomingTexture is created in the same place, so
    // it is non-null below.
    if (cameraTexture == null) {
      return;
    }
    // Latch the latest frame.  If there isn't anything new, we'll just re-use whatever was
    // already latched.
    cameraTexture.updateTexImage();
    frameCount++;
    // updateTexImage must run on this GL thread, whose context owns both textures.
    incomingTexture.updateTexImage();
    recorder.setTextureId(oesTextureId);
    recorder.setVideoTextureId(incomingTextureId);
    // Inputs are attached only while the encoder records and the activity reports its preview
    // ready.
    if (recorder.isRecording() && activity.isPreviewReady()) {
      recorder.attachInputs(cameraTexture, incomingTexture);
    }
    // Both sizes start at -1, so frames are skipped until setPreviewSize is called.
    if (previewWidth > 0 && previewHeight > 0) {
      incomingTexture.getTransformMatrix(incomingTransform);
      cameraTexture.getTransformMatrix(cameraTransform);
      // While recording without the filter, the full pipeline processes both textures. Otherwise
      // only the pipeline's program draws, from the OES texture.
      if ((recorder.isRecording()) && (!useFilter)) {
        filterPipeline
            .process(oesTextureId, cameraTransform, incomingTransform, incomingTextureId);
      } else {
        FilterPipeline pipeline = filterPipeline;

        FilterProgram program = pipeline.program;
        float[] mvpMatrix;
        FloatBuffer vtxCoord;
        int vertexCount;
        int coordsPerVertex;
        FilterInput input;
        // If the pipeline has no program, nothing is drawn this frame.
        if (program != null) {
          mvpMatrix = GlUtils.identityMatrix;
          vtxCoord = pipeline.input.getVertexArray();
          vertexCount = pipeline.input.getVertexCount();
          coordsPerVertex = pipeline.input.getCoordsPerVertex();
          input = pipeline.input;

          program
              .draw(mvpMatrix, vtxCoord, 0, vertexCount, coordsPerVertex, input.vertexStride, cameraTransform,
                  input.texCoordArray, oesTextureId, input.getTexCoordStride());
        }
      }
    } else {
      Log.i(TAG, "Drawing before incoming texture size set; skipping");
    }
  }

  @Override // GLSurfaceView.Renderer
  public void onSurfaceChanged(GL10 unused, int width, int height) {
    Log.d(TAG, "onSurfaceChanged " + width + "x" + height);
    // Pipelines are rebuilt on every size change so they match the current surface. The last
    // argument is true when width exceeds height.
    previewSize = new Point(width, height);

    filterPipeline = new FilterPipeline(previewSize, recordSize, outputSize, mirrored,
        width > height);
    filterPipeline.useOldFilter = useOldFilter;
    filterPipeline.overlay.setWatermark(watermark);
    // The recorder gets its own pipeline instance, separate from the on-screen one.
    FilterPipeline pipeline = new FilterPipeline(previewSize, recordSize, outputSize, mirrored,
            width > height);
    pipeline.useOldFilter = useOldFilter;
    recorder.pipeline = pipeline;
    recorder.watermark = watermark;

    // All three objects come from onSurfaceCreated, which GLSurfaceView always calls first. The
    // handler receives the messages in the order sent.
    handler.sendMessage(handler.obtainMessage(RecordActivity.CameraHandler.MSG_SET_CAMERA_TEXTURE, cameraTexture));
    handler.sendMessage(handler.obtainMessage(RecordActivity.CameraHandler.MSG_SET_INCOMING_SURFACE, incomingSurface));
    handler.sendMessage(handler.obtainMessage(RecordActivity.CameraHandler.MSG_SET_INCOMING_TEXTURE,
        incomingTexture));
  }

  @Override // GLSurfaceView.Renderer
  public void onSurfaceCreated(GL10 unused, EGLConfig config) {
    Log.d(TAG, "onSurfaceCreated");
    // A new GL context: the effect video's texture and surface from the old one are dropped.
    if (incomingSurface != null) {
      incomingSurface.release();
      incomingTexture.release();
    }
    frameCount = 0;

    // Create a Texture to preview frames.  Frames are stored in this SurfaceTexture, but before
    // they can draw it we need to attach it to an OpenGL ES texture.
    oesTextureId = GlUtils.createTexture();
    cameraTexture = new SurfaceTexture(oesTextureId);
    incomingTextureId = GlUtils.createTexture();
    //set encode texture input
    incomingTexture = new SurfaceTexture(incomingTextureId);
    // Frames drawn into incomingSurface arrive in texture incomingTextureId.
    incomingSurface = new Surface(incomingTexture);
  }


}
