/*
 * On click, opens an app chooser for an email to a fixed feedback address with a preset subject
 * and an empty body, then records an analytics event and dismisses the dialog.
 */
package app.ui.dialog

import analytics.track
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import app.prefs.AnalyticsTracker

class FeedbackClickListener(private val activity: BaseActivity?, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        try {
            activity?.let { t ->

                val to = "feedback@mail.example"
                val subject = "Feedback from Magi+ Android"
                // A mailto URI with ACTION_SENDTO limits the chooser to apps that handle email.
                val uri = Uri.parse("mailto:$to")
                val emailIntent = Intent(Intent.ACTION_SENDTO, uri)
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
                emailIntent.putExtra(Intent.EXTRA_TEXT, "")
                t.startActivity(Intent.createChooser(emailIntent, "Select an app for sending Email"))
            }
        } catch (ex: Exception) {
        }

        // This runs even when the activity is null or the launch throws, so the event is always
        // recorded and the dialog always closes.
        AnalyticsTracker?.track("alertContactUsClickContact")
        dialog.dismiss()

    }
}
