/*
 * Runs the launch screen, which plays a bundled video while the remote app config, Firebase Remote
 * Config and the billing state load in parallel, then opens HomeActivity once. The config fetch
 * decides which config is cached, starts billing and ad setup, and tunes the ad settings. The
 * billing chain unlocks owned effects, sets the VIP flag and fills product prices into the cached
 * config. goToHomeActivity checks three flags (playEnded, configFetchEnded, alreadyFinished), so
 * the video and, when it must wait, the billing chain each call it, and only the call that finds
 * all conditions met navigates.
 */
package com.sylatec.magi.ui

import com.sylatec.magi.listeners.PlayerEventListener
import com.sylatec.magi.listeners.ABTestOnFailure
import com.sylatec.magi.listeners.ABTestOnSuccess
import app.config.AppConfigLoader
import app.billing.BillingManager
import app.billing.IapSkuUtils
import app.prefs.AppPreferences
import app.prefs.highPurchaseIntentUser
import app.prefs.min_ad_interval
import app.prefs.isVip
import ads.mediation.AdsManager
import app.network.ConfigRepository
import app.prefs.AnalyticsTracker
import app.utils.AppUtils
import com.sylatec.magi.R
import com.sylatec.magi.base.CommonApplication
import com.sylatec.magi.models.data.AppConfigBean
import com.sylatec.magi.models.data.RootEffectBean
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.ads.MobileAds
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import androidx.appcompat.app.AppCompatActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.google.android.exoplayer2.ui.PlayerView

class SplashActivity : AppCompatActivity() {
    private var alreadyFinished: Boolean = false
    private var player: ExoPlayer? = null
    /**
     * Defaults to true, so no wait on billing unless onCreate's run-once block clears it; the
     * billing chain sets it back to true when it ends or fails.
     */
    private var configFetchEnded: Boolean = true
    private var mFirebaseRemoteConfig: FirebaseRemoteConfig? = null
    private var billingManager: BillingManager? = null

    private val configKey = "config"
    /**
     * Read at construction through the application instance; the same string serves as both the
     * file name and the key under which the fetched config JSON is stored.
     */
    private val configSp = CommonApplication.instance.getSharedPreferences(configKey, Context.MODE_PRIVATE)
    /**
     * Left internal so code outside this class can mark the video finished; goToHomeActivity will
     * not navigate while it is false.
     */
    internal var playEnded = false
    private val handler = Handler()

    private var disposable: Disposable? = null

    /**
     * The back key does nothing here, so the splash can only leave through goToHomeActivity.
     */
    override fun onBackPressed() = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Clears configFetchEnded only inside this run-once block keyed "OnlyOnceWaitConfig", so
        // the launch that runs it waits for the billing chain before leaving.
        AppUtils.runOnce(AppPreferences, "OnlyOnceWaitConfig") {
            configFetchEnded = false
        }

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // A minimum fetch interval of zero makes every launch ask the server for fresh values
        // instead of reusing throttled ones.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build()
        mFirebaseRemoteConfig?.setConfigSettingsAsync(configSettings)

        mFirebaseRemoteConfig?.setDefaultsAsync(R.xml.remote_config_defaults)
        // Passing the activity ties the listener to its lifecycle, and a result of true means new
        // values were activated; on false or failure highPurchaseIntentUser keeps its stored
        // value.
        mFirebaseRemoteConfig?.fetchAndActivate()?.addOnCompleteListener(this) {
            if (it.isSuccessful && it.result == true) {
                AppPreferences.highPurchaseIntentUser = mFirebaseRemoteConfig?.getBoolean("in_app_purchase") == true

                // 高购买可能用户想要预测的数据
                if (AppPreferences.highPurchaseIntentUser) {
                    AppUtils.runOnce(AppPreferences, "uniqueFirebasePredictUser") {
                        AnalyticsTracker.logEvent("firebasePredictionUser")
                    }
                }
            }
        }

        player = SimpleExoPlayer.Builder(this).build()
        findViewById<PlayerView>(R.id.player_view).player = player
        // PlayerEventListener is handed this activity, giving it access to playEnded and
        // goToHomeActivity.
        player?.addListener(PlayerEventListener(this))
        player?.repeatMode = Player.REPEAT_MODE_OFF
        player?.playWhenReady = true
        val rawDataSourceObject = RawResourceDataSource(this)
        // The raw source is opened only to resolve the resource URI that the media source needs,
        // since uri is filled in by open, then closed right after.
        rawDataSourceObject.open(DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.splash_video)))
        val dataSourceFactory = DefaultDataSourceFactory(
                this,
                Util.getUserAgent(this, "ExoTest")
        )
        val videoSource: MediaSource =
                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(rawDataSourceObject.uri!!)
        rawDataSourceObject.close()
        player?.prepare(videoSource)

        // With the 7-second timeout a slow server counts as a failure and falls to the
        // local-config branch; results arrive on the main thread, where the preferences and the
        // activity are touched.
        ConfigRepository.fetchConfig()
                .timeout(7, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Translation failures are swallowed so one bad effect item cannot stop the
                    // config from being cached and the setup below from running.
                    try {
                        it.videoEffect_config?.items?.forEach {
                            it.translate()
                        }
                    } catch (e: Exception) {
                    }

                    AppConfigLoader.setCachedConfig(it)

                    configSp.edit().putString(configKey, Gson().toJson(it)).apply()

                    // Billing and ad setup start only after the cached config is set, since both
                    // read from it.
                    initAdSDKs()

                    // Shares the key "excuteABTest" with the failure branch, so whichever branch
                    // runs first under that key decides which A/B variant is applied.
                    AppUtils.runOnce(AppPreferences, "excuteABTest", ABTestOnSuccess)

                    // Falls back to 15 when the interval is missing; changeAdDisplayTime runs
                    // after this line so its language override replaces the value.
                    AppPreferences.min_ad_interval = it?.ui_params_config?.minAdInterval ?: 15

                    logBuildConfigFailed(it, "")

                    changeAdDisplayTime()

                }, {
                    // On a fetch error or timeout the local config is loaded instead; this branch
                    // neither sets min_ad_interval nor calls changeAdDisplayTime.
                    AppConfigLoader.loadConfig()

                    logBuildConfigFailed(AppConfigLoader.getCachedConfig(), "isLocal")

                    initAdSDKs()

                    AppUtils.runOnce(AppPreferences, "excuteABTest", ABTestOnFailure)
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing the player frees the decoder and surface; the handler purge drops anything
        // still posted to it.
        player?.release()
        handler.removeCallbacksAndMessages(null)

        // Resets the billing manager's connection flag and current purchase id and completes its
        // subject so listeners on it finish.
        billingManager?.apply {
            serviceConnected = false
            publishSubject?.onComplete()
            currentPurchaseId = ""
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
    }

    internal fun goToHomeActivity() {
        // Each caller may arrive in any order: a call made while the video or the billing chain is
        // still running returns here, and alreadyFinished blocks a second navigation.
        if (alreadyFinished || !playEnded || !configFetchEnded) {
            return
        }

        alreadyFinished = true

        // Disposing stops the billing chain so its later callbacks cannot run after leaving the
        // splash.
        disposable?.dispose()

        startActivity(Intent(this@SplashActivity, HomeActivity::class.java))

        finish()
    }

    private fun initAdSDKs() {
        var comparisonDisposable: Disposable? = null

        // The public key comes from the cached config's iap_config and falls back to an empty
        // string when that section is absent.
        billingManager = BillingManager(
            this,
            AppConfigLoader.getCachedConfig()?.iap_config?.publicKey ?: ""
        )

        val skuList1: ArrayList<String> = ArrayList()
        skuList1.add("com.sylatec.magicam.superenergy")
        skuList1.add("com.sylatec.magi.unlockall")

        val skuList2: ArrayList<String> = ArrayList()
        skuList2.add("com.sylatec.magi.yearly")
        skuList2.add("com.sylatec.magi.monthtrial")
        skuList2.add("com.sylatec.magi.yeartrial")
        skuList2.add("com.sylatec.magi.yearly1")
        skuList2.add("com.sylatec.magi.yearlydiscount")

        billingManager?.startServiceConnection2()
                ?.flatMap({
                    billingManager?.queryPurchases()
                }, false, Int.MAX_VALUE)
                ?.flatMap({
                    val skuList3 = mutableListOf<String>()
                    it.purchasesList.forEach {
                        skuList3.add(it.sku)
                    }
                    // Unlocks every effect whose priceId is among the SKUs of the queried
                    // purchases.
                    AppConfigLoader.getCachedConfig()?.videoEffect_config?.items?.forEach {
                        if (skuList3.contains(it.priceId)) {
                            RootEffectBean.unlockEffect(it.effectName)
                        }
                    }

                    AppPreferences.isVip = IapSkuUtils.hasPremiumPurchase(it.purchasesList)

                    // Queries one-time products and subscriptions separately and merges both
                    // streams, so updateSkuDetails may be called once per list.
                    billingManager?.querySkuDetailsAsync(
                        BillingClient.SkuType.INAPP,
                        skuList1
                    )?.mergeWith(
                        billingManager?.querySkuDetailsAsync(
                            BillingClient.SkuType.SUBS,
                            skuList2
                        )
                    )
                }, false, Int.MAX_VALUE)
                ?.timeout(3, TimeUnit.SECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    updateSkuDetails(it)
                }, {

                    // The error and completion handlers both release the wait and try to navigate,
                    // so billing trouble never keeps the user on the splash.
                    configFetchEnded = true
                    goToHomeActivity()
                }, {

                    configFetchEnded = true
                    goToHomeActivity()
                })
                ?.let {
                    comparisonDisposable = it
                }


        disposable = comparisonDisposable

        // Billing runs whatever the config holds, but the ad SDKs start only when video_ad_config
        // is present.
        if (AppConfigLoader.getCachedConfig()?.video_ad_config == null) {
            return
        }

        AdsManager.init()

        MobileAds.initialize(
            CommonApplication.instance,
            "ca-app-pub-0000000000000000~0000000000"
        )
    }

    private fun logBuildConfigFailed(config: AppConfigBean?, isLocal: String) {
        // Only the first missing section in this order is logged; for example a config lacking
        // both ui_params_config and iap_config logs just "uiParamsConfig".
        when {
            config == null -> {
                AnalyticsTracker.logBuildConfigFailed("root", isLocal)
            }
            config.ui_params_config == null -> {
                AnalyticsTracker.logBuildConfigFailed("uiParamsConfig", isLocal)
            }
            config.iap_config == null -> {
                AnalyticsTracker.logBuildConfigFailed("iapConfig", isLocal)
            }
            config.video_ad_config == null -> {
                AnalyticsTracker.logBuildConfigFailed("videoAdConfig", isLocal)
            }
            config.videoEffect_config == null -> {
                AnalyticsTracker.logBuildConfigFailed("videoEffectConfig", isLocal)
            }
        }
    }

    /**
     * Matches each SkuDetails against the productId of six iap_config items and copies store
     * details into every item whose id equals its sku; SKUs matching none are ignored.
     */
    fun updateSkuDetails(list: List<SkuDetails>) {

        list.forEach { it ->

            AppConfigLoader.getCachedConfig()?.iap_config?.fourthItem?.productId?.also { productId->
                if(productId == it.sku){
                    AppConfigLoader.getCachedConfig()?.iap_config?.fourthItem?.updateSkuBean(it)
                }
            }

            AppConfigLoader.getCachedConfig()?.iap_config?.newSecondItem?.productId?.also { productId->
                if(productId == it.sku){
                    AppConfigLoader.getCachedConfig()?.iap_config?.newSecondItem?.updateSkuBean(it)
                }
            }

            AppConfigLoader.getCachedConfig()?.iap_config?.newFirstItemForNew?.productId?.also { productId->
                if(productId == it.sku){
                    AppConfigLoader.getCachedConfig()?.iap_config?.newFirstItemForNew?.updateSkuBean(it)
                }
            }

            AppConfigLoader.getCachedConfig()?.iap_config?.monthItem?.productId?.also { productId->
                if(productId == it.sku){
                    AppConfigLoader.getCachedConfig()?.iap_config?.monthItem?.updateSkuBean(it)
                }
            }

            AppConfigLoader.getCachedConfig()?.iap_config?.discountItem?.productId?.also { productId->
                if(productId == it.sku){
                    AppConfigLoader.getCachedConfig()?.iap_config?.discountItem?.updateSkuBean(it)
                }
            }

            AppConfigLoader.getCachedConfig()?.iap_config?.newInterfaceYearlyItem?.productId?.also { productId->
                if(productId == it.sku){
                    AppConfigLoader.getCachedConfig()?.iap_config?.newInterfaceYearlyItem?.updateSkuBean(it)
                }
            }
        }
    }

    private fun changeAdDisplayTime() {
        val language = CommonApplication.instance.resources.configuration.run { AppUtils.getLocale(this).language }
        Log.d("devtag", language)

        // A case-insensitive substring test on the string "pt,es", so a language of "PT" or "es"
        // both qualify.
        if ("pt,es".contains(language, true)) {
            // Overrides the interval and writes the two display percentages into the object
            // getCachedConfig returns, using 15, 50 and 50 when the region-specific values are
            // missing.
            AppPreferences.min_ad_interval = AppConfigLoader.getCachedConfig()?.ui_params_config?.porSpaminAdInterval ?: 15
            AppConfigLoader.getCachedConfig()?.ui_params_config?.downSourceShowIntPercent = AppConfigLoader.getCachedConfig()?.ui_params_config?.porSpadownSourceShowIntPercent ?: 50
            AppConfigLoader.getCachedConfig()?.ui_params_config?.saveVideoShowIntPercent = AppConfigLoader.getCachedConfig()?.ui_params_config?.porSpasaveVideoShowIntPercent ?: 50
        }

    }
}
