package app.ghost.view

import android.media.MediaPlayer
import android.util.Log
import android.view.Surface

/**
 * One MediaPlayer at a time for a local video or audio file: play() replaces the previous player,
 * starts the new one once prepared and reports onPrepared and onCompletion.
 */
open class MediaPlayerHolder {
    var mediaPlayer: MediaPlayer? = null
    var onPrepared: (() -> Unit)? = null
    var onCompletion: (() -> Unit)? = null
    var isPlaying = false

    fun play(path: String?, surface: Surface?, volume: Float = 1f) {
        release()
        if (path == null) {
            return
        }
        try {
            val player = MediaPlayer()
            mediaPlayer = player
            player.setDataSource(path)
            surface?.let { player.setSurface(it) }
            player.setVolume(volume, volume)
            player.setOnPreparedListener(VideoPreparedListener(this))
            player.setOnCompletionListener(VideoCompletionListener(this))
            isPlaying = true
            player.prepareAsync()
        } catch (e: Exception) {
            Log.e("MediaPlayerHolder", "cannot play $path", e)
            release()
        }
    }

    fun release() {
        isPlaying = false
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
