package util.analytics

import app.prefs.AnalyticsTracker

/**
 * Logs eventName with the single attribute key = value.
 */
fun logSubscriptionPopupWindow(key: String, value: String, tracker: AnalyticsTracker, eventName: String) {
    tracker.logEvent(eventName, hashMapOf(key to value))
}
