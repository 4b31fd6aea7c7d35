/*
 * Plays a looping preview of a recorded video and lets the user share it to a chosen app, copy it
 * into DCIM, or leave the screen. Callers open it through start(), which puts the video path and
 * aspect ratio into intent extras. onCreate reads them to size the frame, build and prepare a
 * MediaPlayer, and wire the buttons. surfaceCreated attaches the player to the surface and starts
 * playback, onPause and onResume pause and restart it, and onDestroy releases it. Leaving by back
 * or home may first show an interstitial ad and then a purchase dialog before navigating and
 * finishing.
 */
package com.sylatec.magi.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.FileProvider
import ads.mediation.AdsManager
import ads.mediation.AdEventListener
import app.config.AppConfigLoader
import app.prefs.AnalyticsTracker
import app.prefs.AppPreferences
import app.prefs.isRated
import app.purchase.ui.PurchaseDialog
import app.ui.dialog.BaseActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.sylatec.magi.R
import com.sylatec.magi.models.data.AppConfigBean
import com.sylatec.magi.view.AspectFrameLayout
import com.blankj.utilcode.util.FileUtils
import com.crashlytics.android.Crashlytics
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.util.HashMap
import kotlin.random.Random

class ShareActivity : BaseActivity(), SurfaceHolder.Callback {

    private var mediaPlayer: MediaPlayer? = null
    private var mediaPath: String? = null

    /**
     * Maps a fixed index to one action; the indexes passed in onCreate must match these branches,
     * and any index outside 0..5 throws.
     */
    class ShareButtonListener(private val index: Int, private val showActivity: ShareActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            when (index) {
                0 -> showActivity.onBackPressed()
                1 -> {
                    showActivity.shareOrDownload("com.instagram.android")
                    AnalyticsTracker.logShareMagiEffect("Instagram")
                }
                2 -> {
                    showActivity.shareOrDownload("com.facebook.katana")
                    AnalyticsTracker.logShareMagiEffect("Facebook")
                }
                3 -> {
                    // The package name is ignored when download is true, so an empty string is
                    // enough here.
                    showActivity.shareOrDownload("", true)
                    AnalyticsTracker.logShareMagiEffect("SaveToAlbum")
                    // The rate prompt only follows a save for users not yet marked as rated.
                    if (!AppPreferences.isRated) {
                        showActivity.showRateUs("rate_us_from_save_effect")
                    }
                }
                4 -> {
                    // "more" is the value shareOrDownload treats as "no target package", so the
                    // system chooser lists every matching app.
                    showActivity.shareOrDownload("more")
                    AnalyticsTracker.logShareMagiEffect("ShareByMore")
                }
                5 -> {
                    val warningDia = MaterialDialog(showActivity)
                    warningDia.message(R.string.taginstagram)
                    warningDia.positiveButton(R.string.ok)
                    warningDia.show()
                }
                else -> throw NullPointerException()
            }
        }
    }

    override fun layout(): View {
        return LayoutInflater.from(this)
                .inflate(R.layout.activity_share, null)
    }

    override fun surfaceChanged(holder: SurfaceHolder?, format: Int, width: Int, height: Int) {

    }

    override fun surfaceDestroyed(holder: SurfaceHolder?) {
    }

    /**
     * The player is attached only once the surface exists; mediaPlayer stays null when no path
     * extra was given, so nothing plays then.
     */
    override fun surfaceCreated(holder: SurfaceHolder?) {
        mediaPlayer?.setDisplay(holder)
        mediaPlayer?.start()
    }

    companion object {
        /**
         * The path travels under the key "type"; start() and onCreate must use the same keys for
         * the extras to be found.
         */
        private val videoPathExtraKey = "type"
        private val videoRatioExtraKey = "videoRatio"

        fun start(context: Context, videoPath: String, videoRatio: Float) {
            val intent = Intent().apply {
                putExtra(videoPathExtraKey, videoPath)
                putExtra(videoRatioExtraKey, videoRatio)
                setClass(context, ShareActivity::class.java)

            }
            context.startActivity(intent)
        }
    }

    override fun showRemoveAd(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with AdsManager.onDestory in onDestroy.
        AdsManager.onResume()
        val aspectFrameLayout = findViewById<AspectFrameLayout>(R.id.csv_afl)
        // A missing ratio falls back to 0.5625, which is 9 / 16, a portrait 9:16 frame.
        val aspectRatio = intent.getFloatExtra(videoRatioExtraKey, 0.5625F)
        aspectFrameLayout.aspectRatio = aspectRatio
        val svPreview = this.findViewById<SurfaceView>(R.id.sv_preview)
        // Registering the callback is what makes surfaceCreated run and start playback.
        svPreview.holder.addCallback(this)

        mediaPath = intent.getStringExtra(videoPathExtraKey)
        mediaPath?.let {
            mediaPlayer = MediaPlayer().apply {
                try {
                    // If setDataSource or prepare throws, the player object is still kept
                    // unprepared, and the failure is logged with whether the file exists.
                    setDataSource(this@ShareActivity, Uri.parse(it))
                    isLooping = true
                    prepare()
                } catch (e: Exception) {
                    AnalyticsTracker.logDataSourceFailed(File(it).exists(), it)
                    Crashlytics.log(e.localizedMessage)
                }
            }
        }


        findViewById<ImageButton>(R.id.ib_back).setOnClickListener(ShareButtonListener(0, this))

        findViewById<Button>(R.id.btn_instagram).setOnClickListener(ShareButtonListener(1, this))

        findViewById<Button>(R.id.btn_facebook).setOnClickListener(ShareButtonListener(2, this))

        findViewById<Button>(R.id.btn_save).setOnClickListener(ShareButtonListener(3, this))

        findViewById<Button>(R.id.btn_more).setOnClickListener(ShareButtonListener(4, this))

        val tv = this.findViewById<TextView>(R.id.tv_instagram_link)
        tv.setOnClickListener(ShareButtonListener(5, this))

        val ibHome = this.findViewById<ImageButton>(R.id.ib_home)
        ibHome.setOnClickListener {
            // Only users already marked as rated can get the ad path; everyone else goes straight
            // home.
            if (AppPreferences.isRated) {
                // nextInt(0, 100) yields 0..99, so a percent of 30 shows the ad when the roll is
                // 0..29, 30 rolls in 100; 0 never shows it and 100 or more always does.
                val randomNum = Random.nextInt(0, 100)
                // Ad is shown for the configured percentage of clicks, 50 when no config is loaded
                val configBean: AppConfigBean? = AppConfigLoader.getCachedConfig()
                val backHomeShowIntPercent = configBean?.ui_params_config?.backHomeShowIntPercent ?: 50
                if (randomNum < backHomeShowIntPercent) {
                    AdsManager.prepareAds()
                    AdsManager.showVideoAd(1, "", object : AdEventListener {
                        override fun onAdClosed(type: String) {
                            // A close of the notImpressionClose type skips the impression logging
                            // and the purchase dialog and navigates at once.
                            if (AdsManager.notImpressionClose != type) {
                                AnalyticsTracker.logEvent("mopubIntAdLeaveRecordDoneImpression", HashMap<String, Any>())
                                AnalyticsTracker.logMopubIntAdImpression("LeaveRecordDone")
                                // When the activity is already finishing, no dialog is shown and
                                // no navigation happens from here.
                                if (isFinishing) {
                                    return
                                }
                                val dialog = PurchaseDialog()
                                dialog.show(supportFragmentManager, "mainToHomeDialog")
                                // Navigation is deferred until the purchase dialog is closed.
                                dialog.closeAction = {
                                    backHomeActivity()
                                }
                            } else {
                                backHomeActivity()
                            }
                        }

                        // A failed ad leaves the user on this screen with no navigation.
                        override fun onAdFailed(error: String?) {
                        }

                        override fun onAdReset() {
                            try{
                                backHomeActivity()
                            }catch (e:Exception){
                            }
                        }
                    })
                } else {
                    backHomeActivity()
                }
            } else {
                backHomeActivity()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The player is released but the field is not cleared.
        mediaPlayer?.release()
        AdsManager.onDestory()
    }

    /**
     * super is not called; leaving happens only through backMainActivity, which starts
     * MainActivity and finishes this one.
     */
    override fun onBackPressed() {
        val randomNum = Random.nextInt(0, 100)
        // Ad is shown for the configured percentage of back presses, 50 when no config is loaded
        val configBean: AppConfigBean? = AppConfigLoader.getCachedConfig()
        val backGuidePreviewShowIntPercent = configBean?.ui_params_config?.backGuidePreviewShowIntPercent ?: 50
        // Same roll as the home button, but against backGuidePreviewShowIntPercent and with no
        // rated-user check.
        if (randomNum < backGuidePreviewShowIntPercent) {
            AdsManager.prepareAds()
            AdsManager.showVideoAd(1, "", object : AdEventListener {
                override fun onAdClosed(type: String) {
                    if (AdsManager.notImpressionClose != type) {
                        AnalyticsTracker.logEvent("mopubIntAdLeaveRecordDoneImpression", HashMap<String, Any>())
                        AnalyticsTracker.logMopubIntAdImpression("LeaveRecordDone")
                        if (isFinishing) {
                            return
                        }
                        val dialog = PurchaseDialog()
                        dialog.show(supportFragmentManager, "mainToHomeDialog")
                        dialog.closeAction = {
                            backMainActivity()
                        }
                    } else {
                        backMainActivity()
                    }
                }

                override fun onAdFailed(error: String?) {
                }

                override fun onAdReset() {
                    try{
                        backMainActivity()
                    }catch (e:Exception){
                    }
                }
            })
        } else {
            backMainActivity()
        }

    }

    /**
     * Both exit methods pass showAdFreeDialog = true to the next screen and finish this one; any
     * exception from startActivity or finish is discarded.
     */
    fun backMainActivity() {
        try {
            val intent = Intent(this@ShareActivity, MainActivity::class.java)
            intent.putExtra("showAdFreeDialog", true)
            startActivity(intent)
            finish()
        } catch (e: Exception) {

        }

    }

    fun backHomeActivity() {
        try {
            val intent = Intent(this@ShareActivity, HomeActivity::class.java)
            intent.putExtra("showAdFreeDialog", true)
            startActivity(intent)
            finish()
        } catch (e: Exception) {

        }
    }

    override fun onPause() {
        super.onPause()
        mediaPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        try {
            // Resumes playback paused in onPause; any exception thrown by start is discarded.
            mediaPlayer?.start()
        }catch (e:Exception){
        }
    }

    fun shareOrDownload(packageName: String, download: Boolean = false) {
        // Only write permission is checked, but read and write are both requested with code 11;
        // the method returns without retrying, so the user must tap again once it is granted.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_request_for_storage),
                    11, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            return
        }
        val path = mediaPath
        // A null or empty path makes every share and save action do nothing.
        if (!path.isNullOrEmpty()) {
            val file = File(path)
            if (download) {
                FileUtils.createOrExistsDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath)
                // The copy is named from the current time in milliseconds followed by
                // "Magic+.mp4", e.g. "<millis>Magic+.mp4", so repeated saves do not collide; the
                // toast appears only when the copy returns true.
                if (FileUtils.copy(file, File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + File.separator + System.currentTimeMillis() + "Magic+.mp4"))) {
                    showToast(getString(R.string.save_toast))
                }

            } else {
                try {
                    // The authority read from R.string.provider_name must match a FileProvider
                    // declared in the manifest; getUriForFile throws if the file lies outside its
                    // configured paths, which the catch below only logs.
                    val contentUri = FileProvider.getUriForFile(this, getString(R.string.provider_name), file)
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "video/*"
                        // Setting the package restricts the send to that app; with "more" the
                        // intent stays open to any receiver.
                        if (packageName != "more") {
                            this.`package` = packageName
                        }

                        putExtra(Intent.EXTRA_STREAM, contentUri)
                        putExtra(Intent.EXTRA_TEXT, "")
                    }
                    // Read and write access to the content URI is granted to every activity that
                    // can handle the intent, because a chooser target otherwise could not open it.
                    val resInfoList = packageManager?.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)
                    resInfoList?.let {
                        for (resolveInfo in resInfoList) {
                            // This local shadows the packageName parameter inside the loop.
                            val packageName = resolveInfo.activityInfo.packageName
                            this.grantUriPermission(packageName, contentUri,
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                            this.grantUriPermission(packageName, contentUri,
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }
                    }
                    this.startActivityForResult(Intent.createChooser(shareIntent, "share to"), 1)
                } catch (e: Exception) {
                    Crashlytics.log(e.message)
                }
            }
        }
    }

}
