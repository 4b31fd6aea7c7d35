package app.video.core.encoder;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;

import app.gl.program.FilterPipeline;
import app.gl.program.GlContext;
import app.gl.program.WindowSurface;

/**
 * Records the blended camera frames into an H.264 MP4 without audio. Each recording runs on its
 * own thread with an EGL context shared with the preview's, so the preview's textures can be
 * drawn through {@link #pipeline} into the codec's input surface.
 */
public class VideoEncoder implements Runnable, Handler.Callback {
  private static final String TAG = "VideoEncoder";
  private static final String MIME_TYPE = "video/avc";
  private static final int FRAME_RATE = 30;
  private static final int IFRAME_INTERVAL_SECONDS = 1;
  private static final int MSG_START = 0;
  private static final int MSG_FRAME = 1;
  private static final int MSG_STOP = 2;

  public interface Listener {
    /** Called on the encoder thread once the file is complete. */
    void onRecordFinished();
  }

  public static class EncoderConfig {
    final File outputFile;
    final int width;
    final int height;
    final int bitRate;
    final EGLContext sharedEglContext;

    public EncoderConfig(File outputFile, int width, int height, int bitRate,
        EGLContext sharedEglContext) {
      this.outputFile = outputFile;
      this.width = width;
      this.height = height;
      this.bitRate = bitRate;
      this.sharedEglContext = sharedEglContext;
    }
  }

  /** Draws each frame; set before startRecording, released when the recording ends. */
  public FilterPipeline pipeline;
  public Bitmap watermark;

  private final Object lock = new Object();
  // Non-null while the recording accepts frames; running stays true until the thread ends.
  private Handler handler;
  // The thread's handler as it started, which a stop racing the start does not clear.
  private Handler threadHandler;
  private boolean running;
  private Listener listener;
  private volatile int textureId = -1;
  private volatile int videoTextureId = -1;

  // Used on the encoder thread only.
  private GlContext glContext;
  private WindowSurface inputSurface;
  private MediaCodec codec;
  private MediaMuxer muxer;
  private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
  private int trackIndex;
  private boolean muxerStarted;
  private int width;
  private int height;

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  /**
   * Starts a recording on a new thread; ignored while the previous one is still finishing.
   */
  public void startRecording(EncoderConfig config) {
    Handler encoderHandler;
    synchronized (lock) {
      if (running) {
        Log.w(TAG, "Encoder thread already running");
        return;
      }
      running = true;
      threadHandler = null;
      new Thread(this, TAG).start();
      while (threadHandler == null) {
        try {
          lock.wait();
        } catch (InterruptedException ignored) {
          // keep waiting for the thread's handler
        }
      }
      encoderHandler = threadHandler;
    }
    encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_START, config));
  }

  /**
   * Finishes the file and ends the thread; later frames are dropped.
   */
  public void stopRecording() {
    Handler encoderHandler;
    synchronized (lock) {
      encoderHandler = handler;
      handler = null;
    }
    if (encoderHandler != null) {
      encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_STOP));
    }
  }

  public boolean isRecording() {
    synchronized (lock) {
      return running;
    }
  }

  /** The camera's OES texture. */
  public void setTextureId(int textureId) {
    this.textureId = textureId;
  }

  /** The effect video's OES texture. */
  public void setVideoTextureId(int textureId) {
    this.videoTextureId = textureId;
  }

  /**
   * Queues the frames both SurfaceTextures hold now; call on the GL thread after updateTexImage.
   */
  public void attachInputs(SurfaceTexture camera, SurfaceTexture video) {
    Handler encoderHandler;
    synchronized (lock) {
      encoderHandler = handler;
    }
    long timestamp = camera.getTimestamp();
    if (encoderHandler == null || timestamp == 0) {
      return;
    }
    float[] cameraMatrix = new float[16];
    float[] videoMatrix = new float[16];
    camera.getTransformMatrix(cameraMatrix);
    video.getTransformMatrix(videoMatrix);
    encoderHandler.sendMessage(encoderHandler.obtainMessage(MSG_FRAME, (int) (timestamp >> 32),
        (int) timestamp, new float[][] {cameraMatrix, videoMatrix}));
  }

  @Override
  public void run() {
    Looper.prepare();
    synchronized (lock) {
      handler = threadHandler = new Handler(Looper.myLooper(), this);
      lock.notifyAll();
    }
    try {
      Looper.loop();
    } finally {
      synchronized (lock) {
        handler = null;
        running = false;
      }
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case MSG_START:
        start((EncoderConfig) msg.obj);
        break;
      case MSG_FRAME:
        float[][] matrices = (float[][]) msg.obj;
        drawFrame(matrices[0], matrices[1], ((long) msg.arg1 << 32) | (msg.arg2 & 0xffffffffL));
        break;
      case MSG_STOP:
        if (codec != null) {
          drain(true);
          release();
          if (listener != null) {
            listener.onRecordFinished();
          }
        }
        Looper.myLooper().quit();
        break;
      default:
        throw new RuntimeException("unknown message " + msg.what);
    }
    return true;
  }

  private void start(EncoderConfig config) {
    // H.264 encoders take even sizes only.
    width = config.width & ~1;
    height = config.height & ~1;
    try {
      MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
      format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
          MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
      format.setInteger(MediaFormat.KEY_BIT_RATE, config.bitRate);
      format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
      format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL_SECONDS);
      codec = MediaCodec.createEncoderByType(MIME_TYPE);
      codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
      glContext = new GlContext(config.sharedEglContext);
      inputSurface = new WindowSurface(glContext, codec.createInputSurface(), true);
      codec.start();
      muxer = new MediaMuxer(config.outputFile.getPath(),
          MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
      trackIndex = -1;
      muxerStarted = false;
      inputSurface.makeCurrent();
      if (pipeline != null) {
        pipeline.overlay.setWatermark(watermark);
      }
    } catch (Exception e) {
      Log.e(TAG, "Unable to start recording " + config.outputFile, e);
      release();
      Looper.myLooper().quit();
    }
  }

  private void drawFrame(float[] cameraMatrix, float[] videoMatrix, long timestampNanos) {
    if (codec == null) {
      return;
    }
    drain(false);
    GLES20.glViewport(0, 0, width, height);
    if (pipeline != null) {
      pipeline.process(textureId, cameraMatrix, videoMatrix, videoTextureId);
    }
    inputSurface.setPresentationTime(timestampNanos);
    inputSurface.swapBuffers();
  }

  /**
   * Moves the encoded output into the muxer; at the end of the stream, waits for the last buffer.
   */
  private void drain(boolean endOfStream) {
    if (endOfStream) {
      codec.signalEndOfInputStream();
    }
    while (true) {
      int index = codec.dequeueOutputBuffer(bufferInfo, 10000);
      if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
        if (!endOfStream) {
          return;
        }
      } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
        trackIndex = muxer.addTrack(codec.getOutputFormat());
        muxer.start();
        muxerStarted = true;
      } else if (index >= 0) {
        ByteBuffer data = codec.getOutputBuffer(index);
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
          // The format change above already gave the muxer the codec config.
          bufferInfo.size = 0;
        }
        if (bufferInfo.size != 0 && muxerStarted && data != null) {
          data.position(bufferInfo.offset);
          data.limit(bufferInfo.offset + bufferInfo.size);
          muxer.writeSampleData(trackIndex, data, bufferInfo);
        }
        codec.releaseOutputBuffer(index, false);
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
          return;
        }
      }
    }
  }

  private void release() {
    if (codec != null) {
      codec.stop();
      codec.release();
      codec = null;
    }
    if (muxer != null) {
      if (muxerStarted) {
        muxer.stop();
      }
      muxer.release();
      muxer = null;
    }
    if (inputSurface != null) {
      if (pipeline != null) {
        pipeline.release(true);
        pipeline = null;
      }
      inputSurface.release();
      inputSurface = null;
    }
    if (glContext != null) {
      glContext.release();
      glContext = null;
    }
  }
}
