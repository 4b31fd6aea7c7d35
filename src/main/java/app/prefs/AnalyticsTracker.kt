package app.prefs

import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.appsflyer.AppsFlyerLib
import com.sylatec.magi.base.CommonApplication
import com.blankj.utilcode.util.AppUtils
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.Locale

/**
 * Sends each event to Firebase, Answers and AppsFlyer. Any sink field left null is skipped, but
 * AppsFlyer is always called.
 */
object AnalyticsTracker {
    var answers: Answers? = null
    var facebookLogger: com.facebook.appevents.l_2? = null
    var firebaseAnalytics: FirebaseAnalytics? = null
    fun logShareMagiEffect(channel: String) {
        val map = hashMapOf<String, Any>("channel" to channel)
        logEvent("shareMagiEffect", map)
    }

    fun logSaveEffectVideo(effectName: String) {
        val map = hashMapOf<String, Any>("effectName" to effectName)
        logEvent("saveEffectVideo", map)
    }

    fun logSaveEffectVideoSuccess(effectName: String) {
        val map = hashMapOf<String, Any>("effectName" to effectName)
        logEvent("saveEffectVideoSuccess", map)
    }

    fun logCombineFailed(isFileExists: Boolean, filePath: String) {
        val map: MutableMap<String, Any> = hashMapOf()
        // isFileExists is a Boolean, so logEvent passes it only to AppsFlyer through the map.
        map["isFileExists"] = isFileExists
        map["filePath"] = filePath
        logEvent("CombineFailedCause", map)
    }

    fun logDataSourceFailed(isFileExists: Boolean, filePath: String) {
        val map: MutableMap<String, Any> = hashMapOf()
        map["isFileExists"] = isFileExists
        map["filePath"] = filePath
        logEvent("DataSourceFailedCause", map)
    }

    fun logEnterCreateEffect(effectName: String) {
        val map = hashMapOf<String, Any>("effectName" to effectName)
        logEvent("EnterCreateEffect", map)
    }

    fun logMopubRewardAdImpression(scence: String) {
        val map = hashMapOf<String, Any>("eventParam" to scence)
        logEvent("mopubRewardAdImpression", map)
    }

    fun logMopuIntAdRequest() {
        // Ad request and result events are not logged for VIP users.
        if (AppPreferences.instance.isVip()) return
        logEvent("mopubIntAdRequest", hashMapOf())
    }

    /**
     * Only the guarded caller skips VIP users, because logMopubIntAdImpression has no VIP check of
     * its own.
     */
    fun logMopubIntAdSaveClickImpression() {
        if (AppPreferences.instance.isVip()) return
        logEvent("mopubIntAdSaveClickImpression", hashMapOf())
        logMopubIntAdImpression("Save")
    }

    fun logMopubIntAdRequestSuccess() {
        if (AppPreferences.instance.isVip()) return
        logEvent("mopubIntAdRequestSuccessed", hashMapOf())
    }

    fun logMopubIntAdRequestFailed(cause: String) {
        if (AppPreferences.instance.isVip()) return
        val map = hashMapOf<String, Any>("cause" to cause)
        logEvent("mopubIntAdRequestFailed", map)
    }

    fun logMopubRewardAdRequestFailed(cause: String) {
        if (AppPreferences.instance.isVip()) return
        val map = hashMapOf<String, Any>("cause" to cause)
        logEvent("mopubRewardAdRequestFailed", map)
    }

    fun logMopubRewardAdRequest() {
        if (AppPreferences.instance.isVip()) return
        logEvent("mopubRewardAdRequest", hashMapOf())
    }

    fun logMopubIntAdImpression(scence: String) {
        val map = hashMapOf<String, Any>("eventParam" to scence)
        logEvent("mopuIntAdImpression", map)
    }

    fun logBuildConfigFailed(cause: String, isLocal: String) {
        val map = hashMapOf<String, Any>("cause" to cause)
        // isLocal is appended to the event name; for example, "Local" gives
        // "buildConfigFailedLocal".
        logEvent("buildConfigFailed$isLocal", map)
    }

    fun logIapPurchased(productId: String, reason: String?, fromWhere: String) {
        val map = hashMapOf<String, Any>("sku" to productId)
        // A null reason becomes "", which logEvent leaves out of the Firebase bundle and the
        // Answers event.
        map["reason"] = reason ?: ""
        map["fromWhere"] = fromWhere
        // Flags are sent as strings because logEvent forwards only String and Long values to
        // Firebase and Answers.
        map["buttonShakeNewStyle"] = AppPreferences.instance.continueShakeNewStyle.toString()
        map["buttonShake"] = AppPreferences.instance.continueButtonShake.toString()
        map["purchaseWay"] = if (AppPreferences.instance.clickProductPurchase) "continueAndProduct" else "onlyContinue"
        map["subscriptionWithMonth"] = AppPreferences.instance.isSubscriptionWithMonthInterface.toString()
        map["showStartFreeTrial"] = AppPreferences.instance.getShowStartFreeTrial().toString()
        map["BrazilYearlyPriceWithMonthInterface"] = AppPreferences.instance.showNewYearlyPriceForMonthInterface.toString()
        map["showBrazilInterface"] = AppPreferences.instance.showBrazilInterface.toString()
        val afUUID = AppsFlyerLib.getInstance().getAppsFlyerUID(CommonApplication.AppContext)
        map["appsflyer_id"] = afUUID
        logEvent("IapPurchased", map)
    }

    fun logEffectPurchased(productId: String, reason: String?, fromWhere: String) {
        val map = hashMapOf<String, Any>("sku" to productId)
        map["reason"] = reason ?: ""
        map["fromWhere"] = fromWhere
        val afUUID = AppsFlyerLib.getInstance().getAppsFlyerUID(CommonApplication.AppContext)
        map["appsflyer_id"] = afUUID
        logEvent("EffectPurchased", map)
    }

    fun logSubscriptionClick(sku: String?, fromWhere: String?) {
        val map = hashMapOf<String, Any>()
        // Nulls become "unKnown" rather than empty, so that the attribute is still sent.
        map["sku"] = sku ?: "unKnown"
        map["fromWhere"] = fromWhere ?: "unKnown"
        map["buttonShake"] = AppPreferences.instance.continueButtonShake.toString()
        map["purchaseWay"] = if (AppPreferences.instance.clickProductPurchase) "continueAndProduct" else "onlyContinue"
        map["buttonShakeNewStyle"] = AppPreferences.instance.continueShakeNewStyle.toString()
        logEvent("subscriptionClick", map)
    }

    fun logSubscriptionImpression(fromWhere: String) {
        val map = hashMapOf<String, Any>("fromWhere" to fromWhere)
        map["buttonShake"] = AppPreferences.instance.continueButtonShake.toString()
        map["purchaseWay"] = if (AppPreferences.instance.clickProductPurchase) "continueAndProduct" else "onlyContinue"
        map["buttonShakeNewStyle"] = AppPreferences.instance.continueShakeNewStyle.toString()
        map["subscriptionWithMonth"] = AppPreferences.instance.isSubscriptionWithMonthInterface.toString()
        map["showStartFreeTrial"] = AppPreferences.instance.getShowStartFreeTrial().toString()
        map["BrazilYearlyPriceWithMonthInterface"] = AppPreferences.instance.showNewYearlyPriceForMonthInterface.toString()
        map["showBrazilInterface"] = AppPreferences.instance.showBrazilInterface.toString()
        logEvent("subscriptionImpression", map)
    }

    fun logFailedPurchase(cause: String, fromWhere: String?, sku: String?) {
        val map = hashMapOf<String, Any>("cause" to cause)
        map["sku"] = sku ?: "unKnown"
        map["fromWhere"] = fromWhere ?: "unKnown"
        map["buttonShake"] = AppPreferences.instance.continueButtonShake.toString()
        map["purchaseWay"] = if (AppPreferences.instance.clickProductPurchase) "continueAndProduct" else "onlyContinue"
        logEvent("failedPurchase", map)
    }

    /**
     * Empty strings and values that are neither String nor Long are left out of the bundle and the
     * Answers event. AppsFlyer gets the whole map. Every failure is caught and logged under
     * "floggerFailed".
     */
    fun logEvent(eventName: String, map: MutableMap<String, Any>) {
        try {
            var bundle: Bundle = Bundle()
            val event = CustomEvent(eventName)
            for (key in map.entries) {
                if (key.value is String) {
                    var value = key.value as String
                    // Empty strings are skipped entirely rather than sent as blank attributes.
                    if (TextUtils.isEmpty(value)) continue
                    bundle.putString(key.key, key.value as String)
                    // custom attribute values are truncated to stay under 100 characters
                    if ((key.value as String).length > 100) {
                        value = (key.value as String).substring(0, 99)
                    }
                    event.putCustomAttribute(key.key, value)
                } else if (key.value is Long) {
                    bundle.putLong(key.key, key.value as Long)
                    event.putCustomAttribute(key.key, key.value as Long)
                }
            }
            var version = AppUtils.getAppVersionName()
            bundle.putString("Version", version)
            val locale: String = Locale.getDefault().country ?: "US"
            bundle.putString("Locale", locale)
            firebaseAnalytics?.logEvent(eventName, bundle)
            facebookLogger?.let { it.a.a(eventName, bundle) }
            event.putCustomAttribute("Version", version)
            event.putCustomAttribute("Locale", locale)
            answers?.logCustom(event)
            // Version and Locale are written into the caller's map, so the map passed in is
            // changed.
            map["Version"] = version
            map["Locale"] = locale
            AppsFlyerLib.getInstance().trackEvent(CommonApplication.AppContext, eventName, map)
        } catch (e: Exception) {
            Log.e("floggerFailed", e.localizedMessage)
        }

    }

}
