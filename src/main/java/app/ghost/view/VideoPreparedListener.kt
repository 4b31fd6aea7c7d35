package app.ghost.view

import android.media.MediaPlayer

/**
 * Starts playback once preparation ends, then runs the holder's prepared callback.
 */
class VideoPreparedListener(private val player: MediaPlayerHolder) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        mp!!.start()
        player.onPrepared?.invoke()
    }
}
