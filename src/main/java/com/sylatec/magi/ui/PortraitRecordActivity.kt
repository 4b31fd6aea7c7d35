package com.sylatec.magi.ui

import android.graphics.SurfaceTexture
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import app.purchase.ui.RecordActivity
import com.sylatec.magi.R

/**
 * The recording screen for portrait effects (sizeType other than 1).
 */
class PortraitRecordActivity : RecordActivity() {

    override fun layout(): View = LayoutInflater.from(this).inflate(R.layout.activity_record_portrait, null)

    override fun initRecordControls() {
        // The screen stays on while the user films.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun initCaptureSurface() {
        // The preview fills the portrait screen; the result is a 720x1280 video.
        val metrics = resources.displayMetrics
        surfaceWidth = minOf(metrics.widthPixels, metrics.heightPixels)
        surfaceHeight = maxOf(metrics.widthPixels, metrics.heightPixels)
        mOutputWidth = 720
        mOutputHeight = 1280
    }

    override fun onSurfaceReady(st: SurfaceTexture) {
        // The effect video is drawn into this texture at the output size.
        st.setDefaultBufferSize(mOutputWidth, mOutputHeight)
    }
}
