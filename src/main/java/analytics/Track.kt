package analytics

import app.prefs.AnalyticsTracker

/**
 * Logs an event that carries no attributes.
 */
fun AnalyticsTracker?.track(event: String) {
    this?.logEvent(event)
}
