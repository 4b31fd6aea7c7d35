package com.sylatec.magi.listeners

import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.sylatec.magi.ui.SplashActivity

// Ends the splash once its video has played to the end or has failed to play
class PlayerEventListener(private val activity: SplashActivity) : Player.EventListener {

    override fun onPlaybackStateChanged(state: Int) {
        if (state == Player.STATE_ENDED) {
            endSplash()
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        endSplash()
    }

    private fun endSplash() {
        activity.playEnded = true
        activity.goToHomeActivity()
    }
}
