/*
 * Shows a rewarded ad when the unlock button is tapped, and unlocks the row's effect once the
 * reward is granted. The anonymous listener keeps isRewarded across its callbacks: onAdCompleted
 * unlocks the effect and sets it, onAdReset clears it, and onAdClosed reads it to show a toast and
 * call the adapter's onUnlocked once. Adapter refreshes go through the adapter's handler.
 */
package app.effects.listeners

import android.app.Activity
import android.view.View
import android.widget.Toast
import ads.mediation.AdEventListener
import ads.mediation.AdsManager
import app.prefs.AnalyticsTracker
import app.prefs.AppPreferences
import app.prefs.isRated
import app.prefs.isVip
import app.ui.dialog.BaseActivity
import com.sylatec.magi.R
import com.sylatec.magi.models.data.EffectInfo
import com.sylatec.magi.models.data.RootEffectBean

class UnlockButtonClickListener(
    val view: View,
    val holder: EffectListAdapter.ViewHolder,
    val effectInfo: EffectInfo
) : View.OnClickListener {
    override fun onClick(it: View) {
        if (!AppPreferences.isVip) {
            // The click event is logged only for non-VIP users, but the ad is shown either way.
            AnalyticsTracker.logEvent("mopubRewardAdPreviewClick", HashMap())
        }
        // Show a rewarded ad; the effect is unlocked once the reward is granted
        AdsManager.show(AdsManager.typeReward, object : AdEventListener {
            // Shared by the callbacks of this one ad showing; it starts false, so a close without
            // a reward only logs and refreshes.
            var isRewarded = false

            override fun onAdCompleted(key: String?) {
                try {
                    // The unlock and isRewarded are set at once, so a close in the same turn sees
                    // them; the refresh runs inside this posted block.
                    RootEffectBean.unlockEffect(effectInfo.effectName)
                    isRewarded = true
                    // Posting defers the refresh and the rating prompt to the handler's thread,
                    // after the unlock state has already been set.
                    holder.adapter.handler.post {
                        holder.adapter.notifyDataSetChanged()
                        if (!key!!.contains("vip") && !AppPreferences.isVip) {
                            AnalyticsTracker.logEvent("mopubRewardAdPreviewDone", HashMap())
                        }
                        if (!AppPreferences.isRated && view.context is BaseActivity) {
                            val context = view.context
                            (context as? BaseActivity)?.showRateUs("rate_us_from_preview")
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // A reset drops a pending reward, so the next close neither shows a toast nor calls
            // onUnlocked.
            override fun onAdReset() {
                try {
                    isRewarded = false
                } catch (e: Exception) {
                }
            }

            override fun onAdClosed(key: String) {
                try {
                    if (isRewarded) {
                        // Cleared first so a repeated close does not toast or call onUnlocked
                        // again.
                        isRewarded = false

                        // The toast is skipped when the context is not an Activity or is
                        // finishing, but onUnlocked still runs.
                        val activity = view.context as? Activity
                        if (activity != null && !activity.isFinishing) {
                            Toast.makeText(
                                view.context,
                                view.context.getString(R.string.unlock_successful),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        holder.adapter.onUnlocked?.invoke()
                    }
                    // Impression events are logged unless the close key equals
                    // AdsManager.notImpressionClose, and only for non-VIP users.
                    if (key != AdsManager.notImpressionClose) {
                        if (!AppPreferences.isVip) {
                            AnalyticsTracker.logEvent(
                                "mopubRewardAdPreviewImpression",
                                HashMap()
                            )
                            AnalyticsTracker.logMopubRewardAdImpression("Preview")
                        }
                    }
                    // The list is refreshed on every close, rewarded or not.
                    holder.adapter.handler.post { holder.adapter.notifyDataSetChanged() }
                } catch (e: Exception) {
                }
            }
        })
    }

}
