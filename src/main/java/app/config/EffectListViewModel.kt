package app.config

import androidx.lifecycle.ViewModel
import app.network.DownloadService
import app.prefs.AnalyticsTracker
import app.prefs.AppPreferences
import app.prefs.StoragePaths
import app.prefs.isVip
import com.sylatec.magi.models.data.EffectBean
import com.sylatec.magi.models.data.EffectInfo
import com.sylatec.magi.models.data.RootEffectBean
import io.reactivex.Observable
import java.io.File

/**
 * Effect state shared by the effect screens: which effects may be used, favourites, and the
 * download of an effect's files before recording.
 */
class EffectListViewModel : ViewModel() {

    /**
     * True when the effect may be recorded: it is free, unlocked by a rewarded ad, bought, or the
     * user is VIP. Ad items (null) are not effects.
     */
    fun isWithinDay(info: EffectInfo?): Boolean {
        if (info == null) return false
        return info.price == 0f || RootEffectBean.unlockEffects.contains(info.effectName) || AppPreferences.isVip
    }

    fun unlockEffect(info: EffectInfo?) {
        RootEffectBean.unlockEffect(info?.effectName)
    }

    /**
     * A bought effect joins the unlocked set, as the purchases restored at start-up do.
     */
    fun markPurchased(effectName: String?) {
        RootEffectBean.unlockEffect(effectName)
    }

    fun setFavorite(info: EffectInfo?, favorite: Boolean) {
        val effect = info ?: return
        effect.favorite = favorite
        effect.save()
        if (favorite)
            AnalyticsTracker.logEvent("eventAddToFavorite", HashMap())
    }

    /**
     * Downloads the effect's files one after another into the app's files folder, emitting each
     * saved path and then the EffectBean with the local paths. progress gets 0..0.5 for the guide
     * video and 0.5..1 for each source video; key frames report none. Disposing stops the transfer.
     */
    fun downloadEffect(info: EffectInfo, progress: (Float) -> Unit): Observable<Any> {
        val dir = File(StoragePaths.filesFilePath("effects/${info.effectName}"))
        fun local(role: String, url: String?) =
            if (url.isNullOrEmpty()) null else File(dir, role + "_" + StoragePaths.fileNameFromUrl(url))
        val firstHalf = { current: Long, target: Long, _: Boolean -> progress(current.toFloat() / target / 2) }
        val secondHalf = ProgressLambda(ProgressCallback(progress))
        val files = listOf(
            Triple(info.remoteGuideUrl, local("guide", info.remoteGuideUrl), firstHalf),
            Triple(info.remoteGuideKeyFrameUrl, local("keyframe", info.remoteGuideKeyFrameUrl), null),
            Triple(info.remoteGuideStep2KeyFrameUrl, local("keyframe2", info.remoteGuideStep2KeyFrameUrl), null),
            Triple(info.remoteSourceUrl, local("source", info.remoteSourceUrl), secondHalf),
            Triple(info.remoteSourceStep2Url, local("source2", info.remoteSourceStep2Url), secondHalf)
        ).filter { it.second != null }
        val bean = EffectBean(
            info.effectName, info.sizeType,
            local("guide", info.remoteGuideUrl)?.path ?: "",
            local("source", info.remoteSourceUrl)?.path ?: "",
            local("source2", info.remoteSourceStep2Url)?.path,
            local("keyframe", info.remoteGuideKeyFrameUrl)?.path,
            local("keyframe2", info.remoteGuideStep2KeyFrameUrl)?.path,
            info.sourceDuration, info.sourceStep2Duration, info.needCombine, info.useOldFilter,
            info.lyrics, info.lyricsStep2, info.tipsText, info.tipsTextStep2,
            info.tipsAppearTime, info.tipsAppearTimeStep2
        )
        // Deferred, since downloadFile takes over the single progress slot when called.
        return Observable.concat(files.map { (url, file, listener) ->
            Observable.defer { DownloadService.downloadFile(url!!, file!!, listener) }
        }).cast(Any::class.java)
            .concatWith(Observable.just(bean))
            .doOnDispose { DownloadService.stopDownload() }
    }
}
