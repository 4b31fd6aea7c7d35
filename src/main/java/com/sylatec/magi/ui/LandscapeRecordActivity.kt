package com.sylatec.magi.ui

import android.graphics.SurfaceTexture
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.purchase.ui.RecordActivity
import com.sylatec.magi.R

/**
 * The recording screen for landscape effects (sizeType 1).
 */
class LandscapeRecordActivity : RecordActivity() {

    override fun layout(): View = LayoutInflater.from(this).inflate(R.layout.activity_record_landscape, null)

    override fun initRecordControls() {
        // The screen stays on while the user films.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun initCaptureSurface() {
        // The preview fills the landscape screen; the result is a 1280x720 video.
        val metrics = resources.displayMetrics
        surfaceWidth = maxOf(metrics.widthPixels, metrics.heightPixels)
        surfaceHeight = minOf(metrics.widthPixels, metrics.heightPixels)
        mOutputWidth = 1280
        mOutputHeight = 720
    }

    override fun onSurfaceReady(st: SurfaceTexture) {
        // The effect video is drawn into this texture at the output size.
        st.setDefaultBufferSize(mOutputWidth, mOutputHeight)
    }
}
