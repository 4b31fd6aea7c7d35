/*
 * Records an analytics event each time a dialog it is attached to is cancelled.
 */
package app.ui.dialog

import analytics.track
import android.content.DialogInterface
import app.prefs.AnalyticsTracker

object CancelTrackingListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        AnalyticsTracker?.track("alertContactUsClickCancel")
    }
}
