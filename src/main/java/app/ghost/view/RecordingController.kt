package app.ghost.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.view.Surface

/**
 * Plays the effect's source video into the renderer's incoming surface while a take records; the
 * GL pipeline blends that texture over the camera. PLAYING starts the source from 0, reports its
 * progress (0..1) and calls listener when it ends; IDLE stops it.
 */
class RecordingController(val context: Context) : MediaPlayerHolder() {

    /** True once the source has shown a frame in this take; the encoder takes frames from then on. */
    @Volatile
    var previewReady = false

    var sourceUrl: String? = null

    /** Called when the source video has played to its end. */
    var listener: (() -> Unit)? = null

    var progressFunction: ((Float) -> Unit)? = null

    /** The renderer's incoming surface, which the source video is drawn into. */
    var surface: Surface? = null

    private val handler = Handler(Looper.getMainLooper())

    private val progressTask = object : Runnable {
        override fun run() {
            val player = mediaPlayer ?: return
            if (!isPlaying) {
                return
            }
            try {
                if (player.duration > 0) {
                    progressFunction?.invoke(player.currentPosition / player.duration.toFloat())
                }
            } catch (e: IllegalStateException) {
                // not prepared yet
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    init {
        onPrepared = { handler.post(progressTask) }
        onCompletion = {
            progressFunction?.invoke(1f)
            listener?.invoke()
        }
    }

    var playbackState: PlaybackState = PlaybackState.IDLE
        set(value) {
            field = value
            when (value) {
                PlaybackState.PLAYING -> {
                    previewReady = false
                    play(sourceUrl, surface)
                }
                PlaybackState.IDLE -> {
                    handler.removeCallbacks(progressTask)
                    release()
                    previewReady = false
                }
            }
        }

    /** The renderer's incoming texture: its first frame in a take makes the preview ready. */
    fun bindSurfaceTexture(texture: SurfaceTexture) {
        texture.setOnFrameAvailableListener {
            if (playbackState == PlaybackState.PLAYING) {
                previewReady = true
            }
        }
    }

    companion object {
        const val PROGRESS_INTERVAL_MS = 100L
    }
}
