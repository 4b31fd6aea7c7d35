/*
 * Plays a spoken countdown from two asset clips, a lead-in clip and a main clip, each on its own
 * MediaPlayer. The constructor loads both clips. Each playCountDown resets both players and loads
 * them again, because a reset MediaPlayer needs a new data source and prepare before it can start.
 * stopCountDown stops both players and ignores any failure.
 */
package app.prefs

import android.content.Context
import android.content.res.AssetManager
import android.media.MediaPlayer
import android.util.Log
import java.io.IOException

class CountDownVoice(val context: Context) {
    var player: MediaPlayer? = null
    var player2:MediaPlayer?=null
    val assetManager: AssetManager = context.resources.assets

    fun initPlayer(){
        try {
            val afd = assetManager.openFd("sound/count_down_voice_pre_5_second.mp3");
            player?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length);
            // prepare is synchronous, so the clip is ready before the descriptor is closed.
            player?.prepare()
            afd.close()

            val afd2 = assetManager.openFd("sound/count_down_voice.mp3");
            player2?.setDataSource(afd2.fileDescriptor, afd2.startOffset, afd2.length);
            player2?.prepare()
            afd2.close()
        } catch (e: Exception) {
            Log.e("CountDownVoice", e.localizedMessage)
        }
    }

    init {
        try{
            player = MediaPlayer()
            player2 = MediaPlayer()
            initPlayer()
        }catch (e: IOException){
            e.printStackTrace()
        }
    }

    fun playCountDown(countDown:Int){
        try{
            player?.reset()
            player2?.reset()
            initPlayer()
            // Above 11 seconds, the lead-in clip plays first and the main clip starts when it
            // completes; at 11 or below, a countDown of 5 seeks the main clip to 6000 ms.
            if (countDown>11){
                player?.start()
                player?.setOnCompletionListener{
                    player2?.start()
                }
            }else{
                // the second clip counts down from 11, so skip ahead to the remaining seconds
                player2?.seekTo((11 - countDown) * 1000)
                player2?.start()
            }
        }catch (e:Exception){
            Log.e("CountDownVoice", e.localizedMessage)

        }
    }

    fun stopCountDown(){
        try {
            player?.stop()
            player2?.stop()
        }catch (e:Exception){

        }
    }
}
