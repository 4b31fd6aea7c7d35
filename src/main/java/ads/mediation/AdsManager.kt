/*
 * Picks and plays full-screen video and interstitial ads through several mediation networks, as
 * one process-wide singleton. initSources reads the cached remote config, builds one source per
 * video network shared by all its placement ids and one per interstitial placement id, then orders
 * them into a rewarded list and a video list. show walks the list for the requested type and keeps
 * the first source that displays. Every source reports through the shared uiAdListener, which
 * forwards to the caller held in currentListener and, after a failed show, continues down the
 * list. VIP users never load ads and get completion callbacks at once.
 */
package ads.mediation

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Message
import app.config.AppConfigLoader
import app.prefs.AppPreferences
import app.prefs.isVip
import app.prefs.lastShowAdTime
import app.prefs.max_ad_interval
import app.prefs.min_ad_interval
import com.facebook.ads.AudienceNetworkAds
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.sylatec.magi.base.CommonApplication
import com.sylatec.magi.models.data.VideoPlacementId
import com.sylatec.magi.models.data.VideoType

object AdsManager {

    /**
     * Source that last displayed; uiAdListener.onAdReset uses its position in the active list to
     * know where the fallback resumes.
     */
    private var currentAd: AdNetwork? = null
    /**
     * Activity handed to every load call; set by load and the lifecycle tracker, and null before
     * any Activity exists, in which case null is passed to the sources.
     */
    private var context: Activity? = null
    var defaultType = 1
    /**
     * Copied from defaultType once, when the object is initialized; afterwards only show changes
     * it, and it selects the list onAdReset falls back through.
     */
    private var currentType = defaultType
    /**
     * Caller of the show in progress; dropped once a show ends with nothing displayed, so later
     * callbacks reach no one.
     */
    private var currentListener: AdEventListener? = null
    var onAdLoadedTask: (() -> Unit)? = null
    /**
     * Keyed by network type string for the four video networks and by placement id for
     * interstitials; it holds every source, while the two lists below only reference them.
     */
    private var adSourcesByPid = mutableMapOf<String, AdNetwork>()
    private var videoSources = mutableListOf<AdNetwork>()
    private var rewardedVideoAdSources = mutableListOf<AdNetwork>()

    /**
     * Delayed reload: msg.what is the ad type, so each list has at most one pending retry, and
     * attempts are reset before loading. Handler() binds to the looper of the thread that first
     * touches AdsManager.
     */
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

    const val typeReward = 2

    const val notImpressionClose = "notImpression"

    fun getTypeReward() = typeReward

    fun getNotImpressionClose() = notImpressionClose

    fun show(
            type: Int,
            listener: AdEventListener?,
            logReason: String = ""
    ) {
        // VIP path reports completion and then a close tagged notImpression, so callers that
        // unlock on completion still unlock.
        if (AppPreferences.isVip) {
            listener?.onAdCompleted("vip")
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
        // Tries sources in list order and stops at the first whose show returns true; a type other
        // than 1 or 2 has no list and falls through to the retry below.
        val shownSource = sources?.firstOrNull { it.show(logReason) }
        if (shownSource != null) {
            currentAd = shownSource
            return
        }
        // Schedules one reload of that list a minute later; the handler ignores types it has no
        // list for.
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
        if (AppPreferences.isVip) {
            vListener?.onAdCompleted("vip")
            vListener?.onAdClosed(getNotImpressionClose())
            return
        }
        // show always gets a listener, while the interval rejection below only notifies a real
        // caller.
        val adListener = vListener ?: EmptyAdListener()

        // 间隔处理
        var pass = false
        // 全局最大间隔
        if (AppPreferences.lastShowAdTime != 0L) {
            // Intervals are seconds: with max 60, min 20 and the last ad 30 s ago, 30000 > 60000
            // fails, then 30000 >= 20000 passes and the ad is shown; with min 45 the caller gets
            // onAdClosed(notImpression). A zero lastShowAdTime skips both checks.
            val minus = System.currentTimeMillis() - AppPreferences.lastShowAdTime
            pass = minus > AppPreferences.max_ad_interval * 1000
        }
        if (!pass) {
            // 全局最小间隔
            pass = true
            if (AppPreferences.lastShowAdTime != 0L) {
                val minus = System.currentTimeMillis() - AppPreferences.lastShowAdTime
                pass = minus >= AppPreferences.min_ad_interval * 1000
            }
            if (!pass) {
                vListener?.onAdClosed(getNotImpressionClose())
                return
            }
        }

        AdsManager.show(type, adListener, logReason)
    }

    /**
     * Same gate and show path as showVideoAd; only the argument order differs.
     */
    fun showInterstitialAd(type: Int, logReason: String, listener: AdEventListener?) =
            showVideoAd(type, logReason, listener)

    /**
     * Rewarded ad for callers that unlock in onAdShown: the reward (onAdCompleted) reaches them as
     * onAdShown, the impression alone does not.
     */
    fun showRewardAd(type: Int, listener: AdEventListener) = show(type, object : AdEventListener {
        override fun onAdReset() = listener.onAdReset()

        override fun onAdCompleted(adName: String) = listener.onAdShown(adName)

        override fun onAdImpression(adName: String) {}

        override fun onAdClosed(adName: String) = listener.onAdClosed(adName)
    })

    fun isRewardAdReady(type: Int) = isLoaded(type)

    fun clearCurrentAd() {
        // With both cleared, a later reset from a source finds no position in the list and reaches
        // no caller.
        currentAd = null
        currentListener = null
    }

    fun load(activity: Activity) {
        if (AppPreferences.isVip) {
            return
        }
        // Kept so that delayed reloads and onResume also load with this Activity; a VIP call
        // leaves the previous one in place.
        context = activity
        adSourcesByPid.values.forEach {
            it.load(activity)
        }
    }

    /**
     * Orders one list from one config list, keeping config order for show and the fallback walk.
     * Video-network entries are looked up by type and added once, since all pids of a network
     * share one source; interstitial entries are looked up by pid and added each time they appear.
     * Must run after initPlacements and the source building in initSources.
     */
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

    /**
     * First pass over a config list: video-network placements are only grouped into the map
     * parameter as type to pid to placement, while each interstitial pid gets its own source at
     * once, created only if that pid has none, so a pid listed in both config lists keeps one
     * source.
     */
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
                    // With ADMOB pids a then b, the map holds {a, b} in that order; a repeated pid
                    // replaces its placement but keeps its first position.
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

    /**
     * True as soon as any source in the type's list reports ready; an unknown type is never ready.
     */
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

    /**
     * Starts the Audience Network SDK, builds the sources, follows the host Activity that the
     * sources load with (each Activity becomes it when created or resumed; the first one also
     * starts the MoPub SDK, which needs an Activity for rewarded video), and starts loading.
     */
    fun init() {
        AudienceNetworkAds.initialize(CommonApplication.instance)
        initSources()
        // Unregistering first keeps repeated init calls from registering the tracker twice and
        // doubling every callback.
        CommonApplication.instance.unregisterActivityLifecycleCallbacks(hostTracker)
        CommonApplication.instance.registerActivityLifecycleCallbacks(hostTracker)
        onResume()
    }

    private val hostTracker = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            context = activity
            // Rewarded placements are searched before video ones; the first MoPub placement of
            // either kind supplies the id for SDK initialization, and the isSdkInitialized check
            // stops later Activities from initializing again.
            val mopubPid = AppConfigLoader.getCachedConfig()?.video_ad_config
                    ?.let { it.appLovinMediaRewardedVideoPlacementId + it.appLovinMediaVideoPlacementIds }
                    ?.firstOrNull { it.type == VideoType.MOPUB.value || it.type == VideoType.MOPUB_INTERSTITIAL.value }?.pid
            if (mopubPid != null && !MoPub.isSdkInitialized()) {
                MoPub.initializeSdk(activity, SdkConfiguration.Builder(mopubPid).build(), null)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            context = activity
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Identity check, so destroying an older Activity after a newer one was created or
            // resumed keeps the newer one.
            if (context === activity) context = null
        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    fun initSources() {
        // Without a cached config the existing sources and lists are left as they are.
        if (AppConfigLoader.getCachedConfig()?.video_ad_config == null) return

        adSourcesByPid.clear()
        videoSources.clear()
        rewardedVideoAdSources.clear()

        AppConfigLoader.getCachedConfig()?.video_ad_config?.let { config ->

            val videoSources = mutableMapOf<String, MutableMap<String, VideoPlacementId>>()
            // Rewarded placements are grouped first, so their pids lead each network's pid list.
            initPlacements(videoSources, config.appLovinMediaRewardedVideoPlacementId.toMutableList(), uiAdListener)
            initPlacements(videoSources, config.appLovinMediaVideoPlacementIds.toMutableList(), uiAdListener)

            videoSources.keys.forEach { key ->
                val pids = videoSources[key]!!.keys.toList()
                // pids and timeout come from the same insertion-ordered map, so timeout[i] is the
                // limitTime of pids[i].
                val timeout = videoSources[key]!!.values.map { it.limitTime }
                when (key) {
                    VideoType.FACEBOOK.value -> {
                        // Keyed by the type string, which is how buildSources finds it.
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

            // A video network placed in both config lists puts the same source object into both
            // lists.
            buildSources(config.appLovinMediaRewardedVideoPlacementId, rewardedVideoAdSources)
            buildSources(config.appLovinMediaVideoPlacementIds, this@AdsManager.videoSources)

        }

    }

    /**
     * One listener for every source, so all callbacks come through here and go to whoever called
     * show last.
     */
    private val uiAdListener = object : AdEventListener {
        override fun onAdCompleted(type: String) {
            currentListener?.onAdCompleted(type)
        }

        override fun onAdReset() {
            // Fallback: with list [A, B, C] and A failing, B is tried with A's placement as the
            // log reason, then C; if B shows, a later failure of B tries only C. Unknown types
            // fall back through the video list.
            val sources = when (currentType) {
                getTypeVideo() -> videoSources
                getTypeReward() -> rewardedVideoAdSources
                else -> videoSources
            }
            val index = sources.indexOfFirst { it == currentAd }
            var doing = false
            if (index >= 0 && index < sources.size - 1) {
                for (v in sources.subList(index + 1, sources.size)) {
                    if (v.show(currentAd?.getPlacement())) {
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
            // Reached when currentAd is last in the list or absent from it, for example after
            // clearCurrentAd.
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
            // Runs on each load of any source, whichever show is in progress.
            this@AdsManager.onAdLoadedTask?.invoke()
        }
    }

    fun onResume() {
        if (AppPreferences.isVip) {
            return
        }
        adSourcesByPid.values.forEach {
            it.load(context)
        }
    }

    fun prepareAds() = onResume()

    /**
     * Loads one list only, with the same VIP guard as onResume.
     */
    fun prepareInterstitialAd() = loadSources(videoSources)

    fun prepareRewardAd() = loadSources(rewardedVideoAdSources)

    private fun loadSources(sources: List<AdNetwork>) {
        if (!AppPreferences.isVip) sources.forEach { it.load(context) }
    }

    fun onMainPageCreate() = onResume()

    fun onMainPageDestroy() = onDestory()

    fun onDestory() {
        // Clears only the callbacks; sources, lists, currentAd and context stay for the next show.
        currentListener = null
        onAdLoadedTask = null
    }

    fun onPause() {
        // Releases each source in the two lists without clearing the lists or adSourcesByPid.
        rewardedVideoAdSources.forEach {
            it.release()
        }
        videoSources.forEach {
            it.release()
        }
    }


    /**
     * No-op listener that lets show run with a non-null listener when showVideoAd's caller passed
     * none.
     */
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
