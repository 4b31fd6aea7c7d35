package app.ui.dialog

import ads.mediation.AdEventListener
import ads.mediation.AdsManager
import analytics.track
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.prefs.AnalyticsTracker
import app.prefs.AppPreferences
import app.prefs.isRated
import com.bumptech.glide.Glide
import com.sylatec.magi.R
import com.sylatec.magi.models.data.EffectInfo
import com.sylatec.magi.models.data.RootEffectBean
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

/**
 * Base of the app's screens: the content view comes from [layout], and the shared dialogs (rate
 * us, contact us, free unlock of an effect by a rewarded ad) live here.
 */
abstract class BaseActivity : RxAppCompatActivity() {

    /**
     * The screen's content view; it is set in onCreate, before subclasses look up their views.
     */
    abstract fun layout(): View

    open fun hasTitleBar(): Boolean = true

    open fun showRemoveAd(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!hasTitleBar()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        setContentView(layout())
    }

    fun showToast(message: String) {
        if (!isDestroyed) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Asks for a store rating; from names the place that asks (logged as the event). Rating marks
     * the user as rated; feedback opens the contact-us dialog instead.
     */
    fun showRateUs(from: String) {
        if (isFinishing) return
        AnalyticsTracker.track(from)
        AlertDialog.Builder(this)
            .setMessage(R.string.rate_us_message)
            .setPositiveButton(R.string.rate_us_rate) { _, _ ->
                AppPreferences.isRated = true
                openStorePage()
            }
            .setNegativeButton(R.string.rate_us_feedback) { _, _ -> showContactUs() }
            .setNeutralButton(R.string.rate_us_later, null)
            .show()
    }

    private fun openStorePage() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    private fun showContactUs() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_contact_us)
        dialog.findViewById<View>(R.id.dialog_button).setOnClickListener(FeedbackClickListener(this, dialog))
        dialog.findViewById<View>(R.id.cancel_button).setOnClickListener(CancelClickListener(this, dialog))
        dialog.setOnCancelListener(CancelTrackingListener)
        dialog.show()
    }

    /**
     * Offers to unlock info for free by watching a rewarded ad (from is the ad's log reason).
     * onUnlocked runs after the rewarded ad closes with the effect unlocked; onCancel when the
     * dialog is closed or no ad could be shown.
     */
    fun showPreviewAction(info: EffectInfo?, from: String, onUnlocked: () -> Unit, onCancel: () -> Unit) {
        if (info == null || isFinishing) return
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_preview_action)
        dialog.findViewById<TextView>(R.id.effect_name_text).text = info.displayName ?: info.effectName
        Glide.with(this).load(info.remotePreviewUrl).into(dialog.findViewById<ImageView>(R.id.dialog_effect_preview))
        dialog.setOnCancelListener { onCancel() }
        dialog.findViewById<View>(R.id.ib_close).setOnClickListener { dialog.cancel() }
        dialog.findViewById<View>(R.id.tv_free_unlock).setOnClickListener {
            dialog.dismiss()
            AdsManager.show(AdsManager.getTypeReward(), object : AdEventListener {
                var rewarded = false

                override fun onAdCompleted(adName: String?) {
                    rewarded = RootEffectBean.unlockEffect(info.effectName)
                }

                override fun onAdClosed(adName: String?) {
                    if (!rewarded) return
                    rewarded = false
                    runOnUiThread {
                        showToast(getString(R.string.preview_unlocked))
                        onUnlocked()
                    }
                }

                override fun onAdReset() {
                    runOnUiThread {
                        showToast(getString(R.string.preview_ad_not_ready))
                        onCancel()
                    }
                }

                override fun onAdImpression(adName: String?) {}

                override fun onAdLoaded() {}
            }, from)
        }
        dialog.show()
    }
}
