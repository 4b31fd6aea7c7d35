/*
 * Black overlay that absorbs clicks and holds one full-size VideoView. show starts the clip from
 * mediaPath and hide stops it. The host's onPause and onResume only pause or restart it while the
 * guide is visible.
 */
package com.sylatec.magi.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.VideoView

/**
 * The full-screen guide: plays the effect's guide video in a loop while shown.
 */
class MediaGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Read only in show, so a new path takes effect on the next show; while it is null, the guide
     * shows black with nothing playing.
     */
    var mediaPath: String? = null

    private val videoView = VideoView(context)

    val isShowing: Boolean
        get() = visibility == View.VISIBLE

    init {
        setBackgroundColor(Color.BLACK)
        // Touches stay on the guide instead of reaching the controls under it.
        isClickable = true
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        // Set on every prepare, since each setVideoPath in show prepares the clip anew.
        videoView.setOnPreparedListener { it.isLooping = true }
        visibility = View.INVISIBLE
    }

    fun show() {
        visibility = View.VISIBLE
        mediaPath?.let {
            videoView.setVideoPath(it)
            videoView.start()
        }
    }

    fun hide() {
        videoView.stopPlayback()
        visibility = View.INVISIBLE
    }

    fun onPause() {
        if (isShowing) {
            videoView.pause()
        }
    }

    fun onResume() {
        if (isShowing) {
            videoView.start()
        }
    }

    fun release() {
        videoView.stopPlayback()
    }
}
