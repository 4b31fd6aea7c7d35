/*
 * Plays a video holder and an audio holder once a surface exists and prepare has been called, in
 * either order: startLoop needs both and is tried from each side. Each loop start replays step 1
 * and restarts the audio together.
 */
package com.sylatec.magi.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView
import app.ghost.view.MediaPlayerHolder

/**
 * Previews the finished take: the step 1 clip, then the step 2 clip when there is one, muted and
 * looped, over the guide audio played from 0.
 */
class TextureVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextureView(context, attrs), TextureView.SurfaceTextureListener {

    var step1MediaPath: String? = null
    var step2MediaPath: String? = null
    var audioPath: String? = null

    private val video = MediaPlayerHolder()
    private val audio = MediaPlayerHolder()
    private var surface: Surface? = null
    private var prepared = false
    private var playingStep2 = false

    init {
        surfaceTextureListener = this
        // Trace: step 1 ends with playingStep2 false and a step 2 path set, so step 2 plays; step
        // 2 ends with the flag true, so startLoop clears it and replays step 1 with the audio.
        video.onCompletion = {
            if (!playingStep2 && step2MediaPath != null) {
                playingStep2 = true
                video.play(step2MediaPath, surface, 0f)
            } else {
                startLoop()
            }
        }
    }

    /** Starts the preview once the view's surface exists. */
    fun prepare() {
        prepared = true
        startLoop()
    }

    private fun startLoop() {
        val target = surface ?: return
        if (!prepared) {
            return
        }
        playingStep2 = false
        video.play(step1MediaPath, target, 0f)
        audio.play(audioPath, null)
    }

    /**
     * Clearing prepared keeps surface callbacks and onResume from restarting playback until
     * prepare is called again.
     */
    fun stopPlayback() {
        prepared = false
        video.release()
        audio.release()
    }

    /** Stops and forgets the clips. */
    fun reset() {
        stopPlayback()
        step1MediaPath = null
        step2MediaPath = null
        audioPath = null
    }

    /**
     * Unlike stopPlayback, this keeps prepared, so onResume restarts from step 1 and the audio
     * from its start.
     */
    fun onPause() {
        video.release()
        audio.release()
    }

    fun onResume() {
        startLoop()
    }

    fun release() {
        stopPlayback()
        surface?.release()
        surface = null
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(texture)
        startLoop()
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    /**
     * Returning true lets the system release the texture. surface is nulled so startLoop waits,
     * and prepared is kept so a new texture restarts playback.
     */
    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        video.release()
        audio.release()
        surface?.release()
        surface = null
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
}
