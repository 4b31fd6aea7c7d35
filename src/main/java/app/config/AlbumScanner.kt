/*
 * Builds, on subscription, the list of MP4 videos in one directory, newest first, and emits it as
 * a single success. Each file name is appended directly to the directory string, so the directory
 * must end with a separator. Files whose metadata can't be read are dropped, and a directory that
 * can't be listed yields an empty list.
 */
package app.config

import android.media.MediaMetadataRetriever
import com.sylatec.magi.models.data.AlbumBean
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import java.io.File

class AlbumScanner(val directory: String) : SingleOnSubscribe<ArrayList<AlbumBean>> {

    override fun subscribe(emitter: SingleEmitter<ArrayList<AlbumBean>>) {
        val mp4Array = File(directory).list(Mp4FileFilter);
        val albumArray = mp4Array?.map {
            val metaDataRetriever = MediaMetadataRetriever();
            try {
                val url = directory + it;
                metaDataRetriever.setDataSource(url);
                val duration = metaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong();
                val width = metaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt();
                val height = metaDataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt();
                // Width over height as a float, e.g. 1920 by 1080 gives about 1.78.
                val videoRatio = width * 1f / height;
                return@map AlbumBean(url, duration, videoRatio);
            } catch (e: Exception){
                // Unreadable files get an empty bean and are filtered out below
                return@map AlbumBean();
            } finally {
                // Runs after both the success and the failure path, so every retriever is
                // released.
                metaDataRetriever.release();
            }
        }?.filter { it.videoUrl.isNotEmpty() }?.toTypedArray();
        val sortedArray = albumArray?.sortedWith(AlbumDateComparator());
        emitter.onSuccess(ArrayList(sortedArray ?: ArrayList()))
    }
}
