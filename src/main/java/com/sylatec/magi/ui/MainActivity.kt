/*
 * Shows a horizontal gallery of effects passed in by intent, previews the centred effect as a
 * looping cached video, and gates recording behind an unlock check, a reward ad or an in-app
 * purchase. onCreate builds the ItemData list (with native ad slots when ads are loaded), the
 * adapter, the gallery layout manager and the progress dialog. onResume builds a fresh player and
 * media source factory each time and onPause releases the player, so both are only usable between
 * those two calls. A record tap may show an interstitial first, then downloads the effect, then
 * opens a landscape or portrait record screen chosen by sizeType.
 */
package com.sylatec.magi.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.sylatec.magi.R
import ads.mediation.AdEventListener
import ads.mediation.AdsManager
import com.sylatec.magi.ads.NativeAdManager
import app.ui.dialog.BaseActivity
import com.sylatec.magi.base.CommonApplication
import app.billing.BillingManager
import app.purchase.ui.PurchaseDialog
import app.ui.MainDataSource
import app.config.AppConfigLoader
import app.config.EffectListViewModel
import com.sylatec.magi.models.ViewModelFactory
import com.sylatec.magi.models.data.EffectBean
import com.sylatec.magi.models.data.EffectInfo
import com.sylatec.magi.models.data.RootEffectBean
import app.effects.listeners.EffectListAdapter
import app.effects.listeners.ItemData
import app.effects.listeners.ItemType
import app.ui.snaplistener.SnapOnScrollListener
import util.recycler.getSnapPosition
import app.prefs.AnalyticsTracker
import app.prefs.AppPreferences
import app.prefs.SnapScroller
import app.prefs.StoragePaths
import app.prefs.alreadyEnterMainActivity
import app.prefs.newPreview
import app.prefs.removeAd
import app.prefs.showAdBackHome
import app.prefs.showAdReward
import app.prefs.showMainGuide
import app.prefs.showSubReward
import com.sylatec.magi.view.RoundProgressView
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.leochuan.GalleryLayoutManager
import com.leochuan.ViewPagerLayoutManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.HashMap
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlin.random.Random

class MainActivity : BaseActivity(), View.OnTouchListener, View.OnClickListener{

    /**
     * Created in onCreate; its data is the dataSource list, so positions from snapHelper index
     * both.
     */
    private var adapter: EffectListAdapter? = null
    /**
     * Finds the centred item; callers treat a negative result as nothing laid out yet.
     */
    lateinit var snapHelper: SnapScroller
    /**
     * Rebuilt on every onResume and released on every onPause, so a reference from an earlier
     * resume is already released.
     */
    lateinit var player: SimpleExoPlayer
    /**
     * Rebuilt with the player in onResume and used by prepareVideo to turn a URL into a cached
     * source.
     */
    private lateinit var mediaSourceFactory: ProgressiveMediaSource.Factory
    lateinit var model: EffectListViewModel
    /**
     * The download progress dialog, built once in onCreate and reused for every record tap.
     */
    var dialog: Dialog? = null
    /**
     * Non-null while a download chain is running. onResume treats a showing dialog with a null
     * value here as stale.
     */
    private var downloadDisposable: Disposable? = null
    /**
     * Holds the previous touch action on the player view, so onTouch can tell a tap (DOWN followed
     * directly by UP) from a swipe.
     */
    private var lastAction:Int = 0
    /**
     * Set only when a record tap is accepted, so rejected taps do not extend the debounce window.
     */
    private var lastClickTime:Long = 0
    var currentEffect:EffectInfo? = null
    lateinit var dataSource:ArrayList<ItemData>
    private var billingManager: BillingManager? = null
    /**
     * Makes insertNativeAd run at most once, whether it is called from onCreate or from the
     * ad-loaded listener.
     */
    var alreadyInsertNativeAd = false
    /**
     * Set by prepareVideo. The player listener starts playback on STATE_READY only when this is
     * true.
     */
    var couldPlayVideo = false
    /**
     * Set as the tag of the guide hand image when the first-run guide is shown.
     */
    private val guideViewTag = "guideViewTag"
    private var isIdle: Boolean = true
    /**
     * In milliseconds: a record tap less than 1500 ms after the last accepted one is dropped.
     */
    private val MIN_CLICK_DELAY_TIME = 1500
    /**
     * Checked by onClick before anything else; prepareVideo sets it back to true.
     */
    var recordClickable = true

    companion object {

        /**
         * Created on first use and held by the companion, so one cache on the "video" directory
         * serves every instance in the process; ExoPlayer's SimpleCache allows only one instance
         * per directory.
         */
        val cache: Cache by lazy {
            val sizeMib = 40
            // 40 * 1024 * 1024 = 41,943,040 bytes; the Long operand makes the product a Long. This
            // is the eviction limit, and least recently used entries are removed above it.
            val cacheSize = sizeMib * 1024 * 1024.toLong()
            val cacheFileDir = File(StoragePaths.resolvePath("video"))
            // The directory must exist before SimpleCache opens it.
            if (!cacheFileDir.exists()) {
                cacheFileDir.mkdirs()
            }
            SimpleCache(cacheFileDir, LeastRecentlyUsedCacheEvictor(cacheSize))
        }

        /**
         * An empty list returns without starting anything, so onCreate can index position 0. The
         * extra keys here must match the ones onCreate, onResume and the guide and gift checks
         * read.
         */
        fun launch(context: Context, effectName: String, dataSource: ArrayList<EffectInfo>, needShowGuide: Boolean = false, isFromGiftUnlock: Boolean = false) {
            if (dataSource.size==0){
                return
            }
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("EFFECT_NAME", effectName)
            // The list goes in as a Serializable, so EffectInfo must be serializable for
            // onCreate's getSerializable to get it back.
            intent.putExtra("DATA_SOURCE", dataSource)
            intent.putExtra("NEED_SHOW_GUIDE", needShowGuide)
            intent.putExtra("IS_FROM_GIFT_UNLOCK", isFromGiftUnlock)
            context.startActivity(intent)
        }
    }

    /**
     * Resets isIdle so the record button works again. Clearing downloadDisposable lets
     * onResume dismiss a leftover dialog.
     */
    private fun doOnDownloadFailed() {
        try {
            showToast(getString(R.string.download_failed))
            isIdle = true
            dialog?.dismiss()
            downloadDisposable = null
        }
        catch (e:Exception){}
    }

    /**
     * A null bean means the download produced no effect, and it is reported as a failure.
     */
    private fun startRecordActivity(bean: EffectBean?) {
        if (bean ==null) {
            showToast(getString(R.string.download_failed))
            return
        }

        // sizeType 1 opens the landscape recorder. Any other value, including 0, opens the
        // portrait one.
        if (bean.sizeType == 1) {
            val intent = Intent(this, LandscapeRecordActivity::class.java)
            intent.putExtra("EffectBean", bean)
            AnalyticsTracker.logEnterCreateEffect(bean.effectName)
            startActivity(intent)
        } else {
            val intent = Intent(this, PortraitRecordActivity::class.java)
            intent.putExtra("EffectBean", bean)
            AnalyticsTracker.logEnterCreateEffect(bean.effectName)
            startActivity(intent)
        }
    }

    /**
     * Only prepares. playWhenReady stays false until the listener from onResume sees STATE_READY
     * and calls playVideo, and the spinner stays up until then.
     */
    fun prepareVideo(info: EffectInfo?) {
        if (info == null)
            return

        // The factory wraps a CacheDataSourceFactory, so a guide video seen before is read from
        // the 40 MiB cache.
        val source = mediaSourceFactory.createMediaSource(Uri.parse(info.remoteGuideUrl))
        player.prepare(source)
        couldPlayVideo = true
        recordClickable = true
        findViewById<ProgressBar>(R.id.player_progress).visibility = View.VISIBLE
        // sizeType 0 zooms to fill the card and crops the edges. Other sizes fit inside it and may
        // leave bars.
        if (info.sizeType == 0) {
            findViewById<PlayerView>(R.id.effect_player_view).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM

        } else {
            findViewById<PlayerView>(R.id.effect_player_view).resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    }

    /**
     * Called from the player listener once buffering is done. It fades the card in over 300 ms and
     * hides the spinner shown by prepareVideo.
     */
    fun playVideo() {
        player.playWhenReady = true
        findViewById<PlayerView>(R.id.effect_player_view).hideController()
        findViewById<PlayerView>(R.id.effect_player_view).visibility = View.VISIBLE
        findViewById<CardView>(R.id.player_card).alpha = 0f
        findViewById<CardView>(R.id.player_card).visibility = View.VISIBLE
        findViewById<CardView>(R.id.player_card).animate().alpha(1f).setDuration(300).start()
        findViewById<ProgressBar>(R.id.player_progress).visibility = View.INVISIBLE
    }

    // Picks a random paid effect that has not been unlocked yet
    fun getDailyFreeEffect():ItemData?{
        try {
            // An item qualifies when it is an effect, its info is null or its price is not 0, and
            // its name is not in unlockEffects. random() throws on an empty result and the !!
            // throws when unlockEffects is null; both are caught and give null.
            return dataSource.filter { it.itemType == ItemType.EFFECT &&(it.effectInfo==null || it.effectInfo?.price!=0f) && !RootEffectBean.unlockEffects?.contains(it.effectInfo?.effectName)!! }.random()
        }
        catch (e:Exception){
            return null
        }
    }

    /**
     * With back-home ads off, back just finishes. Otherwise Random.nextInt(0, 100) gives 0..99,
     * and the ad is tried only when that is below the configured percent (50 if missing). For
     * example, with 30 the values 0..29 (about 30% of presses) show the ad.
     */
    override fun onBackPressed() {
        if (AppPreferences.showAdBackHome) {
            val rnd = Random.nextInt(0, 100)
            if (rnd >= AppConfigLoader.getCachedConfig()?.ui_params_config?.backHomeShowIntPercent ?:50) {
                finish()
                return
            }

            ///home back
            AdsManager.prepareInterstitialAd()
            AdsManager.showInterstitialAd(AdsManager.getTypeVideo(), "", object : AdEventListener {
                // An ad that cannot be shown must still let the user leave.
                override fun onAdFailed() {
                    finish()
                }

                override fun onAdShown(type: String) {
                }

                // If the close type carries the no-impression marker, the screen just finishes.
                // Otherwise the impression is logged and a PurchaseDialog is shown, and closing
                // that dialog finishes the screen.
                override fun onAdClosed(type: String) {
                    AdsManager.clearCurrentAd()
                    if (!type.contains(AdsManager.notImpressionClose)) {
                        if(!AppPreferences.removeAd){
                            AnalyticsTracker.logEvent("mopubIntAdHomeImpression", HashMap())
                            AnalyticsTracker.logMopubIntAdImpression("MainToHome")
                        }
                        if(!this@MainActivity.isFinishing) {
                            val dialog = PurchaseDialog()
                            dialog.show(this@MainActivity.supportFragmentManager, "mainToHomeDialog")
                            dialog.closeAction = {
                                finish()
                            }
                        }
                    }else finish()

                }
            })
        }
        else
        finish()
    }

    override fun layout(): View {
        return LayoutInflater.from(this).inflate(R.layout.activity_main, null)
    }

    /**
     * The interval comes from config. takeIf maps 0 to null, so both a missing value and 0 become
     * 3, which keeps the modulo below from dividing by zero. Each item is rebuilt from its
     * effectInfo only.
     */
    fun insertNativeAd(dataSource: ArrayList<ItemData>){
        val interval = AppConfigLoader.getCachedConfig()?.ui_params_config?.mainAdInterval
                .takeIf { it !=0 } ?: 3
        //广告条
        // Runs at most once per activity and only when native ads are loaded. For example, with
        // interval 3 and effects e0..e4 the result is AD,e0,e1,e2,AD,e3,e4. currentSize counts
        // effects only.
        if(NativeAdManager.nativeAds().size> 0 && !alreadyInsertNativeAd) {
            alreadyInsertNativeAd = true
            val nDataSource = ArrayList<ItemData>()
            var currentSize = 0
            dataSource.forEach {
                // The ad count and removeAd are checked again for each slot, so with removeAd set
                // no AD items are added even though the flag above is already set.
                if ((currentSize % interval) == 0 && NativeAdManager.nativeAds()
                                .size > 0 && !AppPreferences.removeAd) {
                    nDataSource.add(ItemData(ItemType.AD,null))
                }
                nDataSource.add(ItemData(ItemType.EFFECT,it.effectInfo))
                currentSize += 1
            }
            // The field is replaced and the argument list is left untouched, so callers must read
            // this.dataSource afterwards, as onCreate and the loaded listener do.
            this@MainActivity.dataSource = nDataSource
        }
    }

    /**
     * There are three states. An ad item hides every action. A locked effect with reward ads on
     * shows the unlock buttons. Anything else, including a locked effect with reward ads off,
     * shows the record button.
     */
    fun refreshBottonUI(canRecord:Boolean, isAd: Boolean = false){
        if(isAd){
            findViewById<Button>(R.id.btn_purchase).visibility = View.GONE
            findViewById<Button>(R.id.btn_unlock_all).visibility = View.GONE
            findViewById<ImageView>(R.id.record_button).visibility = View.INVISIBLE
        }else if(!canRecord && AppPreferences.showAdReward){
            findViewById<ImageView>(R.id.record_button).visibility = View.INVISIBLE
            findViewById<Button>(R.id.btn_purchase).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_unlock_all).visibility = View.VISIBLE
            // Loading is started first so the readiness check below has a chance. When a reward ad
            // is ready the button becomes a green free unlock; otherwise it becomes a yellow paid
            // purchase.
            AdsManager.prepareRewardAd()
            if (AdsManager.isRewardAdReady(AdsManager.typeReward)) {
                findViewById<Button>(R.id.btn_purchase).setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ic_ad_unlock), null, null, null)
                findViewById<Button>(R.id.btn_purchase).setPadding(SizeUtils.dp2px(16f), 0, 0, 0)
                findViewById<Button>(R.id.btn_purchase).background = getDrawable(R.drawable.btn_bg_green)
                findViewById<Button>(R.id.btn_purchase).text = getString(R.string.free_unlock)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    findViewById<Button>(R.id.btn_purchase).setTextColor(getColor(R.color.color_text_white))
                } else {
                    findViewById<Button>(R.id.btn_purchase).setTextColor(resources.getColor(R.color.color_text_white))
                }

                findViewById<Button>(R.id.btn_purchase).setOnClickListener {
                    if(!AppPreferences.removeAd) {
                        AnalyticsTracker.logEvent("mopubRewardAdPreviewNewClick", HashMap())
                    }

                    AdsManager.prepareRewardAd()
                    AdsManager.showRewardAd(AdsManager.typeReward, object : AdEventListener {
                        // Set when the ad is shown and cleared on close, so the success toast and
                        // subscription dialog appear at most once per ad.
                        var shouldUpdate = false
                        override fun onAdFailed() {
                            try {
                                shouldUpdate = false
                                showToast(getString(R.string.video_is_downloading))
                            }
                            catch (e:Exception){}
                        }

                        override fun onAdShown(type: String) {
                            runOnUiThread {
                                try {
                                    // The effect is unlocked as soon as the ad is shown, before it
                                    // is closed. Callbacks may come off the main thread, hence
                                    // runOnUiThread.
                                    model.unlockEffect(currentEffect)

                                    // Only the centred item is redrawn, because currentEffect is
                                    // the effect under the snap position.
                                    adapter?.notifyItemChanged(snapHelper.getSnapPosition(findViewById<RecyclerView>(R.id.effect_recycler)))
                                    shouldUpdate = true

                                    if(!AppPreferences.removeAd) {
                                        AnalyticsTracker.logEvent("mopubRewardAdPreviewNewDone", HashMap())
                                    }

                                    if (AppPreferences.showAdReward && !model.isWithinDay(currentEffect)) {
                                        findViewById<ImageView>(R.id.iv_lock_with_no_mask).visibility = View.VISIBLE
                                    } else {
                                        findViewById<ImageView>(R.id.iv_lock_with_no_mask).visibility = View.INVISIBLE
                                    }
                                }
                                catch (e:Exception){}
                            }
                        }

                        override fun onAdClosed(type: String) {
                            try{
                                if (shouldUpdate) {
                                    shouldUpdate = false
                                    runOnUiThread {
                                        if (!this@MainActivity.isFinishing) {
                                            Toast.makeText(this@MainActivity, getString(R.string.unlock_successful), Toast.LENGTH_SHORT).show()
                                            if (AppPreferences.showSubReward) {
                                                val dialog = PurchaseDialog()
                                                dialog.show(supportFragmentManager, "RewardSubscription")
                                            }
                                        }
                                    }
                                }
                                AdsManager.clearCurrentAd()
                                // Impression events are logged unless the close type equals the
                                // no-impression marker.
                                if(!type.equals(AdsManager.notImpressionClose)) {
                                    if(!AppPreferences.removeAd) {
                                        AnalyticsTracker.logEvent("mopubRewardAdPreviewNewImpression", HashMap())
                                        AnalyticsTracker.logMopubRewardAdImpression("NewPreview")
                                    }
                                }
                            }
                            catch (e:Exception){}
                        }
                    })
                }
            }else{
                findViewById<Button>(R.id.btn_purchase).setCompoundDrawables(null,null, null,null)
                findViewById<Button>(R.id.btn_purchase).setPadding(0,0,0,0)
                findViewById<Button>(R.id.btn_purchase).background = getDrawable(R.drawable.ic_button_yellow)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    findViewById<Button>(R.id.btn_purchase).setTextColor(getColor(R.color.color_text_over_yellow))
                } else {
                    findViewById<Button>(R.id.btn_purchase).setTextColor(resources.getColor(R.color.color_text_over_yellow))
                }
                // The label uses the price text of the fourth configured item. With no config,
                // null is passed to the format.
                findViewById<Button>(R.id.btn_purchase).text = getString(R.string.unlock_by,AppConfigLoader.getCachedConfig()?.iap_config?.fourthItem?.priceText)

                findViewById<Button>(R.id.btn_purchase).setOnClickListener{
                    //purchase
                    val preview = if (AppPreferences.newPreview) {
                        "newPreview"
                    }else {
                        "preview"
                    }
                    // With no billing manager the click does nothing.
                    val bg = billingManager ?: return@setOnClickListener
                    // The purchase runs with priceId, or an empty id if it is missing. Success is
                    // observed on the main thread, marks the effect bought, redraws every item and
                    // switches the bottom bar to the record state. The error and completion
                    // handlers do nothing.
                    bg.purchase(currentEffect?.priceId ?: "", "", BillingClient.SkuType.INAPP, preview)
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.subscribe({
                                model.markPurchased(currentEffect?.effectName)
                                adapter?.notifyDataSetChanged()
                                refreshBottonUI(true, false)
                                if (AppPreferences.showAdReward && !model.isWithinDay(currentEffect)) {
                                    findViewById<ImageView>(R.id.iv_lock_with_no_mask).visibility = View.VISIBLE
                                } else {
                                    findViewById<ImageView>(R.id.iv_lock_with_no_mask).visibility = View.INVISIBLE
                                }
                            }, {

                            }, {

                            })
                }
            }

            findViewById<Button>(R.id.btn_unlock_all).setOnClickListener {

            }

        }else{
            findViewById<Button>(R.id.btn_purchase).visibility = View.GONE
            findViewById<Button>(R.id.btn_unlock_all).visibility = View.GONE
            findViewById<ImageView>(R.id.record_button).visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataSource = ArrayList<ItemData>()
        // If DATA_SOURCE is missing or is not an ArrayList, the screen finishes at once. Each
        // element is then cast to EffectInfo.
        val effects = intent.extras!!.getSerializable("DATA_SOURCE") as? ArrayList<*>
        if (effects == null) {
            dataSource = ArrayList<ItemData>()
            finish()
            return
        }
        effects.forEachIndexed { _, value ->
            dataSource.add(ItemData(ItemType.EFFECT,value as EffectInfo))
        }

        // If native ads are already loaded, the list has its AD slots before the adapter first
        // sees it.
        insertNativeAd(dataSource)

        AdsManager.onMainPageCreate()

        // With no ads loaded yet, loading is started and the list is rebuilt later. currentEffect
        // is set here so the listener can find the same effect again after AD items shift the
        // indices.
        if(!AppPreferences.removeAd && NativeAdManager.nativeAds().size == 0){
            NativeAdManager.loadNativeAds()
            val currentName = intent.getStringExtra("EFFECT_NAME")
            var currentIndex = dataSource.indexOfFirst { it.effectInfo?.effectName == currentName }
            if (currentIndex < 0) {
                currentIndex = 0
            }
            currentEffect = dataSource[currentIndex]?.effectInfo
            // Once native ads arrive, rebuild the list with ad items and keep the current effect in view
            NativeAdManager.setOnLoadedListener {
                insertNativeAd(dataSource)
                // The adapter update and scroll are posted to the main thread queue. The listener
                // removes itself after one call, so the list is rebuilt only once.
                findViewById<RecyclerView>(R.id.effect_recycler).post {
                    adapter?.setData(dataSource)
                }
                val index = dataSource.indexOfFirst { it.effectInfo?.effectName == currentEffect?.effectName }
                if (index >= 0) {
                    findViewById<RecyclerView>(R.id.effect_recycler).post {
                        findViewById<RecyclerView>(R.id.effect_recycler).scrollToPosition(index)
                    }
                }
                NativeAdManager.setOnLoadedListener(null)
            }
        }

        billingManager = BillingManager(this, AppConfigLoader.getCachedConfig()?.iap_config?.publicKey ?: "")
        model = ViewModelProviders.of(this, ViewModelFactory).get(EffectListViewModel::class.java)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }

        // Both values scale with screen density. At density 3.0 the offset is -90 px, which
        // overlaps neighbouring cards, and the angle is 30 / 3 = 10.
        val lmItemOffset = (-30 * CommonApplication.instance.resources.displayMetrics.density).toInt()
        val lmScaleD = 30 / CommonApplication.instance.resources.displayMetrics.density

        adapter = EffectListAdapter()
        // Ready callbacks for items other than the current effect are ignored, so only the centred
        // effect's video is prepared.
        adapter?.onResourceReady = { info ->
            if (info.effectName == currentEffect?.effectName) prepareVideo(info)
        }
        findViewById<RecyclerView>(R.id.effect_recycler).adapter = adapter
        val builder = GalleryLayoutManager.Builder(this, lmItemOffset)
        builder.setMaxVisibleItemCount(3)
        builder.setOrientation(ViewPagerLayoutManager.HORIZONTAL)
        builder.setRotateFromEdge(true)
        builder.setMinAlpha(1f)
        builder.setAngle(lmScaleD)
        builder.setDistanceToBottom(0)
        val layoutManager: ViewPagerLayoutManager = GalleryLayoutManager(builder)
        layoutManager.setEnableBringCenterToFront(true)
        findViewById<RecyclerView>(R.id.effect_recycler).layoutManager = layoutManager
        snapHelper = SnapScroller()
        // Attaching lets getSnapPosition report the centred item, which onResume, onClick and the
        // reward flow read.
        snapHelper.attachToRecyclerView(findViewById(R.id.effect_recycler))
        // Outside touches cannot close the dialog. A back-press cancel stops the download and is
        // treated as a failed one.
        dialog = Dialog(this, R.style.CustomDialog)
        dialog?.setContentView(R.layout.dialog_progress_loading)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnCancelListener {
            downloadDisposable?.dispose()
            doOnDownloadFailed()
        }

        // Same lookup as the ad branch above, falling back to 0 when the name is absent. launch
        // refuses empty lists, so position 0 exists.
        val currentName = intent.getStringExtra("EFFECT_NAME")
        var currentIndex = dataSource.indexOfFirst { it.effectInfo?.effectName == currentName }
        if (currentIndex < 0) {
            currentIndex = 0
        }

        // The lock overlay shows only when reward ads are on and the effect is not unlocked
        // (isWithinDay false); ad items never show it.
        if ( AppPreferences.showAdReward && (!model.isWithinDay(dataSource[currentIndex].effectInfo) && dataSource[currentIndex]?.itemType != ItemType.AD)) {
            findViewById<ImageView>(R.id.iv_lock_with_no_mask).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_lock_with_no_mask).visibility = View.INVISIBLE
        }

        // The blurred backdrop loads only when the cache level is 2. The image is downscaled to
        // 180x320 before a radius-25 blur, which keeps the blur cheap.
        if(dataSource[currentIndex].effectInfo?.remotePreviewUrl !=null && CommonApplication.instance.getCacheLevel() == 2) {
            Glide.with(this)
                    .load(dataSource[currentIndex].effectInfo?.remotePreviewUrl)
                    .override(180, 320)
                    .transform(BlurTransformation(25, 1))
                    .into(findViewById(R.id.background_image))
        }

        adapter?.setData(dataSource)
        findViewById<TextView>(R.id.effect_name_text).text = dataSource[currentIndex].effectInfo?.displayName
        findViewById<CheckBox>(R.id.favorite_checkbox).isChecked = dataSource[currentIndex].effectInfo?.favorite ?:false
        currentEffect = dataSource[currentIndex].effectInfo
        val needShowGuide = intent.getBooleanExtra("NEED_SHOW_GUIDE", false)
        // The guide hand appears once: the stored flag is set right away, so later launches skip
        // it. While it is visible the record flow skips the interstitial.
        if (!AppPreferences.showMainGuide && needShowGuide) {
            findViewById<CardView>(R.id.player_card).post {
                findViewById<ImageView>(R.id.iv_guide_hand).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_guide_hand).tag = guideViewTag
            }
            AppPreferences.showMainGuide = true
        } else {
            findViewById<ImageView>(R.id.iv_guide_hand).visibility = View.GONE
        }

        // An unlocked effect raises the player card far above the mask. Otherwise the card gets
        // the mask's own Z.
        if (model.isWithinDay(currentEffect)) {
            findViewById<CardView>(R.id.player_card).translationZ = 8888f
        } else {
            findViewById<CardView>(R.id.player_card).translationZ =  findViewById<View>(R.id.mask).translationZ
        }

        findViewById<RecyclerView>(R.id.effect_recycler).addOnScrollListener(SnapOnScrollListener(snapHelper, MainDataSource(this)))
        findViewById<ImageView>(R.id.record_button).setOnClickListener(this)
        // This cancel stops the download and resets state without the failure toast. A back-press
        // cancel goes through doOnDownloadFailed instead.
        dialog?.findViewById<ImageView>(R.id.cancel_button)?.setOnClickListener {
            downloadDisposable?.dispose()
            downloadDisposable = null
            isIdle = true
            dialog?.dismiss()
        }
        findViewById<ImageView>(R.id.back_button).setOnClickListener{
            onBackPressed()
        }

        // Touches on the video go through onTouch, which passes swipes to the gallery.
        findViewById<PlayerView>(R.id.effect_player_view).setOnTouchListener(this)
        findViewById<CheckBox>(R.id.favorite_checkbox).setOnClickListener{
            try {
                val info = currentEffect ?: return@setOnClickListener
                // The new checked state is saved for the effect in view; the try keeps a failing
                // save from crashing the click.
                model.setFavorite(info, (it as? CheckBox)?.isChecked == true)

            }
            catch (e:Exception){}

        }

        // Tapping or long-pressing a side card scrolls it to the centre.
        adapter?.onItemClick = { _, index ->
            findViewById<RecyclerView>(R.id.effect_recycler).smoothScrollToPosition(index)
        }
        adapter?.onItemLongClick = { _, index ->
            findViewById<RecyclerView>(R.id.effect_recycler).smoothScrollToPosition(index)
        }

        AppPreferences.alreadyEnterMainActivity = true

        // The rate prompt appears only when arriving from a gift unlock with back-home ads off.
        if (this.intent.getBooleanExtra("IS_FROM_GIFT_UNLOCK", false) && !AppPreferences.showAdBackHome) {
            showRateUs("rate_us_from_gift")
        }
    }

    /**
     * The download is disposed so its callbacks no longer touch the dismissed dialog or start a
     * record screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        Glide.get(this).clearMemory()
        NativeAdManager.release()
        AdsManager.onMainPageDestroy()
        dialog?.dismiss()
        downloadDisposable?.run {
            if (!isDisposed) {
                dispose()
            }
        }
        billingManager?.destroy()
    }

    /**
     * A showAdFreeDialog intent offers a random locked effect, only when one exists and a reward
     * ad is ready. The callback scrolls to its index; the index is found because the item came
     * from dataSource itself.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.getBooleanExtra("showAdFreeDialog", false) == true) {
            val effect = getDailyFreeEffect()
            AdsManager.prepareRewardAd()
            if(AdsManager.isRewardAdReady(AdsManager.typeReward) && effect !=null ) {
                showPreviewAction(effect.effectInfo, "toPreview", {
                    runOnUiThread {
                        val index = dataSource.indexOf(effect)
                        if (index >= 0) {
                            findViewById<RecyclerView>(R.id.effect_recycler).smoothScrollToPosition(index)
                        }
                    }
                }, {})
            }
        }
    }

    /**
     * The player is released here and rebuilt in onResume, which frees the decoder while the
     * screen is hidden.
     */
    override fun onPause() {
        super.onPause()

        player.playWhenReady = false
        player.release()
    }

    override fun onResume() {
        super.onResume()

        // The listener, repeat mode and media source factory must all be set up before
        // prepareVideo below uses them.
        player = SimpleExoPlayer.Builder(this).build()

        player.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                // The card only appears after buffering, and only once prepareVideo has set
                // couldPlayVideo.
                if (playbackState == Player.STATE_READY && couldPlayVideo) {
                    playVideo()
                }
            }
        })

        player.repeatMode = Player.REPEAT_MODE_ONE
        player.playWhenReady = false
        findViewById<PlayerView>(R.id.effect_player_view).player = player
        findViewById<PlayerView>(R.id.effect_player_view).setControllerAutoShow(false)

        val dataSourceFactory = DefaultDataSourceFactory(this, Util.getUserAgent(this, "MagicApp"))
        // FLAG_BLOCK_ON_CACHE waits for a cache entry in use instead of bypassing it.
        // FLAG_IGNORE_CACHE_ON_ERROR reads from the network when the cache fails.
        val cacheDataSourceFactory = CacheDataSourceFactory(cache, dataSourceFactory, CacheDataSource.FLAG_BLOCK_ON_CACHE or CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        mediaSourceFactory = ProgressiveMediaSource.Factory(cacheDataSourceFactory)

        // On the first resume nothing is laid out yet, so the position comes from the intent's
        // effect name (0 if not found) and the scroll is posted until layout.
        var pos = snapHelper.getSnapPosition(findViewById<RecyclerView>(R.id.effect_recycler))
        if (pos < 0) {
            val currentName = intent.getStringExtra("EFFECT_NAME")
            pos = dataSource.indexOfFirst { it.effectInfo?.effectName?.equals(currentName) == true }
            if (pos < 0) {
                pos = 0
            }
            findViewById<RecyclerView>(R.id.effect_recycler).post {
                findViewById<RecyclerView>(R.id.effect_recycler).scrollToPosition(pos)
            }
        }

        prepareVideo(dataSource[pos].effectInfo)

        // Ad items carry null info, so a null effectInfo selects the ad state of the bottom bar.
        refreshBottonUI(model.isWithinDay(dataSource[pos].effectInfo), dataSource[pos].effectInfo == null)

        // A dialog still showing with no download running is stale, so it is closed.
        if (dialog?.isShowing == true && downloadDisposable == null) {
            dialog?.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // DOWN then UP with nothing between counts as a tap on the player. DOWN, MOVE, UP ends
        // with UP after MOVE, so every event of it goes to the gallery and the video area scrolls
        // like the list.
        if (event?.action == MotionEvent.ACTION_UP && lastAction == MotionEvent.ACTION_DOWN) {
            lastAction = event.action
            return findViewById<PlayerView>(R.id.effect_player_view).performClick()
        } else {
            lastAction = event?.action ?: 0
            return findViewById<RecyclerView>(R.id.effect_recycler).onTouchEvent(event)
        }
    }

    /**
     * isIdle is false while a download is in flight. A second tap during
     * a download, or while the list is dragged, is ignored.
     */
    override fun onClick(v: View?) {
        if (!isIdle || !recordClickable)
            return
        val now = System.currentTimeMillis()
        if ((now - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            return
        }
        // The centred index is read from snapHelper at tap time, not from currentEffect.
        val index = snapHelper.getSnapPosition(findViewById(R.id.effect_recycler))
        // Nothing is laid out yet, so there is no effect to record.
        if (index == RecyclerView.NO_POSITION)
            return

        // A locked effect sends the user to the VIP screen instead of downloading.
        if (!model.isWithinDay(dataSource[index].effectInfo) && dataSource[index].itemType != ItemType.AD) {
            GetVipActivity.start(this, if(AppPreferences.newPreview) "recordNew" else "record")
            return
        }

        if(!AppPreferences.removeAd) {
            AnalyticsTracker.logEvent("mopubIntAdRecordClick", HashMap())
        }
        // The ring is reset to 0 because the same dialog is reused for every download.
        dialog?.findViewById<RoundProgressView>(R.id.circle_progress)?.progress = 0f
        dialog?.show()
        isIdle = false
        lastClickTime = now

        var effectBean: EffectBean? = null
        val effectInfo = dataSource[index].effectInfo
        AnalyticsTracker.logEvent("clickRecord", hashMapOf("effectName" to (effectInfo?.effectName ?: "unKnown")))
        if (effectInfo != null) {
            // Optionally show an interstitial first, then download the effect resources
            downloadDisposable = Observable.create<Any> { emitter ->
                if (findViewById<ImageView>(R.id.iv_guide_hand).visibility == View.VISIBLE) {
                    emitter.onComplete()
                } else {
                    val rnd = Random.nextInt(0, 100)
                    if (rnd >= AppConfigLoader.getCachedConfig()?.ui_params_config?.downSourceShowIntPercent ?: 50) {
                        emitter.onComplete()
                    } else {
                        AdsManager.prepareInterstitialAd()
                        AdsManager.showInterstitialAd(AdsManager.getTypeVideo(), "", object : AdEventListener {
                            override fun onAdFailed() {
                                emitter.onComplete()
                            }

                            override fun onAdShown(type: String) {
                            }

                            override fun onAdClosed(type: String) {
                                emitter.onComplete()
                                AdsManager.clearCurrentAd()
                                if (!type.contains(AdsManager.notImpressionClose)) {
                                    if(!AppPreferences.removeAd) {
                                        AnalyticsTracker.logEvent("mopubIntAdRecordImpression", HashMap())
                                        AnalyticsTracker.logMopubIntAdImpression("Record")
                                    }
                                }
                            }
                        })
                    }
                }
            }.concatWith(model.downloadEffect(effectInfo) { progress ->
                runOnUiThread {
                    dialog?.findViewById<RoundProgressView>(R.id.circle_progress)?.progress = progress
                }
            }.observeOn(AndroidSchedulers.mainThread())
                    .doOnComplete {
                        isIdle = true
                        dialog?.dismiss()
                        downloadDisposable = null
                    }
                    .doOnError {
                        it.printStackTrace()
                        doOnDownloadFailed()
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The last EffectBean emitted is kept. Other items are ignored, and if
                        // none arrives nothing is opened.
                        if (it is EffectBean) {
                            effectBean = it
                        }
                    }, {
                    }, {
                        effectBean?.let { startRecordActivity(it) }
                    })
        }
    }
}
