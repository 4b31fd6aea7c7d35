/*
 * Turns app activity (sharing, recording, ad requests, purchases) into named events with attribute
 * maps, and every method sends its event through logEvent. logEvent copies the map and keeps only
 * non-empty String and Long values for Firebase, Facebook and Answers. It then adds Version and
 * Locale and sends the full copy to AppsFlyer. The three sink fields are shared state read on
 * every call, and a sink left null is skipped. Several ad methods return early for VIP users, and
 * the purchase and subscription methods add the current paywall flags from AppPreferences as
 * strings.
 */
package app.prefs

import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.appsflyer.AppsFlyerLib
import com.sylatec.magi.base.CommonApplication
import com.blankj.utilcode.util.AppUtils
import com.crashlytics.android.answers.Answers
import com.crashlytics.android.answers.CustomEvent
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics

import java.util.Locale

object AnalyticsTracker {
    /**
     * Nothing in this object assigns these sinks, so each stays null until it is set from outside;
     * logEvent skips a null sink, but AppsFlyer is still called.
     */
    var answers: Answers? = null
    var facebookLogger: AppEventsLogger? = null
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
        // isFileExists is a Boolean, so logEvent leaves it out of the Firebase, Facebook and
        // Answers payloads; only the AppsFlyer map carries it.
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

    fun logEnterRecordingScreen(effectName: String) {
        logEvent("enterRecordingScreen", hashMapOf("effectName" to effectName))
    }

    fun logStartRecord(effectName: String) {
        logEvent("startRecord", hashMapOf("effectName" to effectName))
    }

    fun logEndOfRecording(effectName: String) {
        logEvent("endOfRecording", hashMapOf("effectName" to effectName))
    }

    fun logEnterCreateEffect(effectName: String) {
        val map = hashMapOf<String, Any>("effectName" to effectName)
        logEvent("EnterCreateEffect", map)
    }

    /**
     * The scence value is sent under the key eventParam, the same key that logMopubIntAdImpression
     * uses.
     */
    fun logMopubRewardAdImpression(scence: String) {
        val map = hashMapOf<String, Any>("eventParam" to scence)
        logEvent("mopubRewardAdImpression", map)
    }

    fun logMopubIntAdRequest() {
        // Returns without logging when AppPreferences.isVip is true, so this ad-request event only
        // comes from non-VIP users.
        if (AppPreferences.isVip) return
        logEvent("mopubIntAdRequest", hashMapOf())
    }

    /**
     * Unlike the ad methods around it, this one has no VIP check and passes no attributes, so
     * logEvent's default empty map is used.
     */
    fun mopubIntAdSaveClick() {
        logEvent("mopubIntAdSaveClick")
    }

    fun logMopubIntAdSaveClickImpression() {
        if (AppPreferences.isVip) return
        logEvent("mopubIntAdSaveClickImpression", hashMapOf())
        // Also logs mopubIntAdImpression with eventParam "Save", so one save-click impression is
        // counted under both events.
        logMopubIntAdImpression("Save")
    }

    fun logMopubIntAdRequestSuccess() {
        if (AppPreferences.isVip) return
        logEvent("mopubIntAdRequestSuccessed", hashMapOf())
    }

    fun logMopubIntAdRequestFailed(cause: String) {
        if (AppPreferences.isVip) return
        val map = hashMapOf<String, Any>("cause" to cause)
        logEvent("mopubIntAdRequestFailed", map)
    }

    fun logMopubRewardAdRequestFailed(cause: String) {
        if (AppPreferences.isVip) return
        val map = hashMapOf<String, Any>("cause" to cause)
        logEvent("mopubRewardAdRequestFailed", map)
    }

    fun logMopubRewardAdRequest() {
        if (AppPreferences.isVip) return
        logEvent("mopubRewardAdRequest", hashMapOf())
    }

    fun logMopubIntAdImpression(scence: String) {
        val map = hashMapOf<String, Any>("eventParam" to scence)
        logEvent("mopubIntAdImpression", map)
    }

    fun logBuildConfigFailed(cause: String, isLocal: String) {
        val map = hashMapOf<String, Any>("cause" to cause)
        // isLocal is added to the event name instead of being stored as an attribute; for example,
        // isLocal "Local" gives the event buildConfigFailedLocal.
        logEvent("buildConfigFailed$isLocal", map)
    }

    fun logIapPurchased(productId: String, reason: String?, fromWhere: String) {
        val map = hashMapOf<String, Any>("sku" to productId)
        // A null reason becomes an empty string, which logEvent then drops from every sink except
        // AppsFlyer.
        map["reason"] = reason ?: ""
        map["fromWhere"] = fromWhere
        // The flags are converted to strings because logEvent forwards only String and Long values
        // to the first three sinks, and a raw Boolean would be dropped.
        map["buttonShakeNewStyle"] = AppPreferences.continueShakeNewStyle.toString()
        map["buttonShake"] = AppPreferences.continueButtonShake.toString()
        map["purchaseWay"] = if (AppPreferences.clickProductPurchase) "continueAndProduct" else "onlyContinue"
        map["subscriptionWithMonth"] = AppPreferences.isSubscriptionWithMonthInterface.toString()
        map["showStartFreeTrial"] = AppPreferences.showStartFreeTrial.toString()
        map["BrazilYearlyPriceWithMonthInterface"] = AppPreferences.showNewYearlyPriceForMonthInterface.toString()
        map["showBrazilInterface"] = AppPreferences.showBrazilInterface.toString()
        // The AppsFlyer UID is looked up on every call and sent as appsflyer_id.
        val afUUID = AppsFlyerLib.getInstance().getAppsFlyerUID(CommonApplication.instance)
        map["appsflyer_id"] = afUUID
        logEvent("IapPurchased", map)
    }

    fun logEffectPurchased(productId: String, reason: String?, fromWhere: String) {
        val map = hashMapOf<String, Any>("sku" to productId)
        map["reason"] = reason ?: ""
        map["fromWhere"] = fromWhere
        val afUUID = AppsFlyerLib.getInstance().getAppsFlyerUID(CommonApplication.instance)
        map["appsflyer_id"] = afUUID
        logEvent("EffectPurchased", map)
    }

    fun logSubscriptionClick(sku: String?, fromWhere: String?) {
        val map = hashMapOf<String, Any>()
        // A missing sku or fromWhere becomes "unKnown" and is kept, while a null reason in
        // logIapPurchased becomes an empty string and is dropped.
        map["sku"] = sku ?: "unKnown"
        map["fromWhere"] = fromWhere ?: "unKnown"
        map["buttonShake"] = AppPreferences.continueButtonShake.toString()
        map["purchaseWay"] = if (AppPreferences.clickProductPurchase) "continueAndProduct" else "onlyContinue"
        map["buttonShakeNewStyle"] = AppPreferences.continueShakeNewStyle.toString()
        logEvent("subscriptionClick", map)
    }

    fun logSubscriptionImpression(fromWhere: String) {
        val map = hashMapOf<String, Any>("fromWhere" to fromWhere)
        map["buttonShake"] = AppPreferences.continueButtonShake.toString()
        map["purchaseWay"] = if (AppPreferences.clickProductPurchase) "continueAndProduct" else "onlyContinue"
        map["buttonShakeNewStyle"] = AppPreferences.continueShakeNewStyle.toString()
        map["subscriptionWithMonth"] = AppPreferences.isSubscriptionWithMonthInterface.toString()
        map["showStartFreeTrial"] = AppPreferences.showStartFreeTrial.toString()
        map["BrazilYearlyPriceWithMonthInterface"] = AppPreferences.showNewYearlyPriceForMonthInterface.toString()
        map["showBrazilInterface"] = AppPreferences.showBrazilInterface.toString()
        logEvent("subscriptionImpression", map)
    }

    fun logFailedPurchase(cause: String, fromWhere: String?, sku: String?) {
        val map = hashMapOf<String, Any>("cause" to cause)
        map["sku"] = sku ?: "unKnown"
        map["fromWhere"] = fromWhere ?: "unKnown"
        map["buttonShake"] = AppPreferences.continueButtonShake.toString()
        map["purchaseWay"] = if (AppPreferences.clickProductPurchase) "continueAndProduct" else "onlyContinue"
        logEvent("failedPurchase", map)
    }

    /**
     * Empty strings and values that are neither String nor Long are left out of the bundle and the
     * Answers event. AppsFlyer gets the whole map. Every failure is caught and logged under
     * "floggerFailed". The caller's map is left as it is.
     */
    fun logEvent(eventName: String, attributes: Map<String, Any> = hashMapOf()) {
        // Working on a copy lets the Version and Locale puts below succeed even when the caller
        // passes a read-only map.
        val map = HashMap(attributes)
        try {
            var bundle: Bundle = Bundle()
            val event = CustomEvent(eventName)
            // Each entry goes to the bundle and the Answers event together. An Int, Boolean or
            // Double value matches neither branch and is skipped, so an attribute such as count=3
            // adds nothing.
            for (key in map.entries) {
                if (key.value is String) {
                    var value = key.value as String
                    if (TextUtils.isEmpty(value)) continue
                    // The bundle gets the full string and only the Answers copy is shortened, so a
                    // 150-character value reaches Firebase and Facebook whole and reaches Answers
                    // as its first 99 characters.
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
            // Version and Locale are added after the loop, so a caller attribute with either key
            // is overwritten in both the bundle and the AppsFlyer map.
            var version = AppUtils.getAppVersionName()
            bundle.putString("Version", version)
            val locale: String = Locale.getDefault().country ?: "US"
            bundle.putString("Locale", locale)
            // Firebase, Facebook and Answers share one bundle and one event, and all the calls sit
            // in one try, so an exception from an earlier sink skips the later ones.
            firebaseAnalytics?.logEvent(eventName, bundle)
            facebookLogger?.logEvent(eventName, bundle)
            event.putCustomAttribute("Version", version)
            event.putCustomAttribute("Locale", locale)
            answers?.logCustom(event)
            map["Version"] = version
            map["Locale"] = locale
            // AppsFlyer receives the copy with every original value, including the empty strings
            // and the non-String, non-Long values that the loop skipped.
            AppsFlyerLib.getInstance().trackEvent(CommonApplication.instance, eventName, map)
        } catch (e: Exception) {
            Log.e("floggerFailed", e.toString())
        }

    }

}
