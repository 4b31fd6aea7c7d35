package ads.mediation

import android.app.Activity
import android.os.Handler
import android.os.Message
import app.config.AppConfigManager
import app.prefs.AppPreferences
import app.prefs.max_ad_interval
import app.prefs.min_ad_interval
import com.sylatec.magi.models.data.VideoPlacementId
import com.sylatec.magi.models.data.VideoType

object AdsManager {

    private var currentAd: AdNetwork? = null
    private var context: Activity? = null
    var defaultType = 1
    private var currentType = defaultType
    private var currentListener: AdEventListener? = null
    var onAdLoadedTask: (() -> Unit)? = null
    private var adSourcesByPid = mutableMapOf<String, AdNetwork>()
    private var videoSources = mutableListOf<AdNetwork>()
    private var rewardedVideoAdSources = mutableListOf<AdNetwork>()

    private var handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg != null) {
                when (msg.what) {
                    getTypeVideo() -> {
                        videoSources.forEach {
                            it.resetAttempts()
                            it.load(context)
                        }
                    }
                    getTypeReward() -> {
                        rewardedVideoAdSources.forEach {
                            it.resetAttempts()
                            it.load(context)
                        }
                    }
                }
            }
        }
    }

    fun getTypeVideo() = 1

    fun getTypeReward() = 2

    fun getNotImpressionClose() = "notImpression"

    fun show(
            type: Int,
            listener: AdEventListener?,
            logReason: String = ""
    ) {
        if (app.prefs.isVip(AppPreferences.instance)) {
            listener?.onAdCompleted("Vip")
            listener?.onAdClosed(getNotImpressionClose())
            return
        }
        currentListener = listener
        currentType = type
        val sources = when (type) {
            getTypeReward() -> rewardedVideoAdSources
            getTypeVideo() -> videoSources
            else -> null
        }
        val s = sources?.firstOrNull { it.show(logReason) }
        if (s != null) {
            currentAd = s
            return
        }
        if (!handler.hasMessages(type)) {
            handler.sendEmptyMessageDelayed(type, 1 * 60 * 1000L)
        }
        currentListener?.onAdReset()
        currentListener = null
    }

    fun showVideoAd(
            type: Int,
            logReason: String,
            vListener: AdEventListener?
    ) {
        if (app.prefs.isVip(AppPreferences.instance)) {
            vListener?.onAdCompleted("vip")
            vListener?.onAdClosed(getNotImpressionClose())
            return
        }
        val adListener = vListener ?: EmptyAdListener()

        // 间隔处理
        var pass = false
        // 全局最大间隔
        if (app.prefs.getLastShowAdTime(AppPreferences.instance) != 0L) {
            val minus = System.currentTimeMillis() - app.prefs.getLastShowAdTime(AppPreferences.instance)
            pass = minus > AppPreferences.instance.max_ad_interval * 1000
        }
        if (!pass) {
            // 全局最小间隔
            pass = true
            if (app.prefs.getLastShowAdTime(AppPreferences.instance) != 0L) {
                val minus = System.currentTimeMillis() - app.prefs.getLastShowAdTime(AppPreferences.instance)
                pass = minus >= AppPreferences.instance.min_ad_interval * 1000
            }
            if (!pass) {
                vListener?.onAdClosed(getNotImpressionClose())
                return
            }
        }

        AdsManager.show(type, adListener, logReason)
    }

    fun load(activity: Activity) {
        if (app.prefs.isVip(AppPreferences.instance)) {
            return
        }
        context = activity
        adSourcesByPid.values.forEach {
            it.load(activity)
        }
    }

    private fun buildSources(
        config: List<VideoPlacementId>?,
        sources: MutableList<AdNetwork>
    ) {
        config?.forEach { p ->
            when (p.type) {
                VideoType.ADMOB.value,
                VideoType.FACEBOOK.value,
                VideoType.MOPUB.value,
                VideoType.APPLOVIN.value -> {
                    adSourcesByPid[p.type]?.also {
                        if (!sources.contains(it)) {
                            sources.add(it)
                        }
                    }
                }
                VideoType.FACEBOOK_INTERSTITIAL.value,
                VideoType.MOPUB_INTERSTITIAL.value,
                VideoType.ADMOB_INTERSTITIAL.value,
                VideoType.APPLOVIN_INTERSTITIAL.value,
                VideoType.UNITY.value,
                VideoType.VUNGLE.value -> {
                    adSourcesByPid[p.pid]?.also {
                        sources.add(it)
                    }
                }
            }
        }
    }

    private fun initPlacements(
        videoSources: MutableMap<String, MutableMap<String, VideoPlacementId>>,
        config: List<VideoPlacementId>?,
        uiAdListener: AdEventListener
    ) {
        config?.forEach { p ->
            when (p.type) {
                VideoType.ADMOB.value,
                VideoType.FACEBOOK.value,
                VideoType.MOPUB.value,
                VideoType.APPLOVIN.value -> {
                    val map = videoSources[p.type] ?: mutableMapOf()
                    map[p.pid] = p
                    videoSources[p.type] = map
                }

                VideoType.FACEBOOK_INTERSTITIAL.value -> {
                    if (adSourcesByPid[p.pid] == null) {
                        adSourcesByPid[p.pid] = FacebookInterstitialSource(p.pid, uiAdListener)
                    }
                }

                VideoType.MOPUB_INTERSTITIAL.value -> {
                    if (adSourcesByPid[p.pid] == null) {
                        adSourcesByPid[p.pid] = MopubInterstitialAd(p.pid, uiAdListener)
                    }
                }

                VideoType.ADMOB_INTERSTITIAL.value -> {
                    if (adSourcesByPid[p.pid] == null) {
                        adSourcesByPid[p.pid] = AdmobInterstitialSource(p.pid, uiAdListener)
                    }
                }

                VideoType.APPLOVIN_INTERSTITIAL.value -> {
                    if (adSourcesByPid[p.pid] == null) {
                        adSourcesByPid[p.pid] = AppLovinInterstitialSource(p.pid, uiAdListener)
                    }
                }
            }
        }
    }

    fun isLoaded(type: Int): Boolean {
        if (type == getTypeVideo()) {
            videoSources.forEach {
                if (it.isReady()) {
                    return true
                }
            }
        } else if (type == getTypeReward()) {
            rewardedVideoAdSources.forEach {
                if (it.isReady()) {
                    return true
                }
            }
        }
        return false
    }

    fun initSources() {
        if (AppConfigManager.getConfig()?.video_ad_config == null) return

        val uiAdListener = this.uiAdListener

        adSourcesByPid.clear()
        videoSources.clear()
        rewardedVideoAdSources.clear()

        AppConfigManager.getConfig()?.video_ad_config?.let { config ->

            val videoSources = mutableMapOf<String, MutableMap<String, VideoPlacementId>>()
            initPlacements(videoSources, config.appLovinMediaRewardedVideoPlacementId.toMutableList(), uiAdListener)
            initPlacements(videoSources, config.appLovinMediaVideoPlacementIds.toMutableList(), uiAdListener)

            videoSources.keys.forEach { key ->
                val pids = videoSources[key]!!.keys.toList()
                val timeout = videoSources[key]!!.values.map { it.limitTime }
                when (key) {
                    VideoType.FACEBOOK.value -> {
                        adSourcesByPid[key] = FacebookRewardedVideoAd(pids, timeout, uiAdListener)
                    }
                    VideoType.MOPUB.value -> {
                        adSourcesByPid[key] = MopubRewardedVideoAd(pids, timeout, uiAdListener)
                    }
                    VideoType.ADMOB.value -> {
                        adSourcesByPid[key] = AdmobVideoSource(pids, timeout, uiAdListener)
                    }
                    VideoType.APPLOVIN.value -> {
                        adSourcesByPid[key] = AppLovinVideoSource(pids, timeout, uiAdListener)
                    }
                }
            }

            buildSources(config.appLovinMediaRewardedVideoPlacementId, rewardedVideoAdSources)
            buildSources(config.appLovinMediaVideoPlacementIds, this@AdsManager.videoSources)

        }

    }

    private val uiAdListener = object : AdEventListener {
        override fun onAdCompleted(type: String) {
            currentListener?.onAdCompleted(type)
        }

        override fun onAdReset() {
            val sources = when (currentType) {
                getTypeVideo() -> videoSources
                getTypeReward() -> rewardedVideoAdSources
                else -> videoSources
            }
            val index = sources.indexOfFirst { it == currentAd }
            var doing = false
            if (index >= 0 && index < sources.size - 1) {
                for (v in sources.subList(index, sources.size - 1)) {
                    if (v.show(currentAd?.getLogReason())) {
                        currentAd = v
                        doing = true
                        break
                    }
                }
                if (!doing) {
                    currentListener?.onAdReset()
                    currentListener = null
                }
                return
            }
            currentListener?.onAdReset()
            currentListener = null
        }

        override fun onAdImpression(type: String) {
            currentListener?.onAdImpression(type)
        }

        override fun onAdClosed(type: String) {
            currentListener?.onAdClosed(type)
        }

        override fun onAdLoaded() {
            this@AdsManager.onAdLoadedTask?.invoke()
        }
    }

    fun onResume() {
        if (app.prefs.isVip(AppPreferences.instance)) {
            return
        }
        adSourcesByPid.values.forEach {
            it.load(context)
        }
    }

    fun onDestory() {
        currentListener = null
        onAdLoadedTask = null
    }

    fun onPause() {
        rewardedVideoAdSources.forEach {
            it.release()
        }
        videoSources.forEach {
            it.release()
        }
    }


    class EmptyAdListener : AdEventListener {
        override fun onAdReset() {
        }

        override fun onAdCompleted(type: String) {
        }

        override fun onAdImpression(type: String) {
        }

        override fun onAdClosed(type: String) {

        }

    }
}
