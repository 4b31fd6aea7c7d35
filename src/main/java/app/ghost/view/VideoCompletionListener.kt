package app.ghost.view

import android.media.MediaPlayer

/**
 * Runs the holder's completion callback, then clears isPlaying, so the callback still sees it
 * true.
 */
class VideoCompletionListener(private val player: MediaPlayerHolder) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        player.onCompletion?.invoke()
        player.isPlaying = false
    }
}
