/*
 * Handles clicks on the invite view's buttons, choosing behaviour by a fixed mode number. Modes 0,
 * 6 and 7 forward to the view's handleClick, and mode 1 only dismisses it. Modes 2 to 5 dismiss
 * the view and then share the link text from its tv_one_link field through a chooser, either as a
 * plain-text send or as an email.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.ids.ResourceIds
import com.sylatec.magi.view.InviteView
import com.crashlytics.android.Crashlytics

/**
 * inviteView is typed Any and cast inside each branch, so another type fails with
 * ClassCastException on click; a mode outside 0 to 7 throws NullPointerException.
 */
class InviteClickListener(val mode: Int, val inviteView: Any): View.OnClickListener {
    override fun onClick(view: View?) {

        when(mode){
            0 -> (inviteView as InviteView).handleClick()
            1 -> (inviteView as InviteView).dismiss()
            2 -> {

                (inviteView as InviteView).dismiss()


                // The context must be an Activity so the chooser can start for a result with
                // request code 1; this cast sits outside the try, so it is not caught.
                val m_activity = inviteView.context as Activity
                val shareBodyText = inviteView.findViewById<TextView>(ResourceIds.tv_one_link).text.toString()

                try {
                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.type = "text/plain"

                    val modelName = "com.facebook.katana"
                    // The name is fixed to a package, so this check always passes and the send
                    // targets that single app; failures inside the try are only logged to
                    // Crashlytics.
                    if (modelName != "more") {
                        sharingIntent.setPackage("com.facebook.katana")
                    }

                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText)
                    m_activity.startActivityForResult(Intent.createChooser(sharingIntent, "share to"), 1)

                } catch (exp: Exception) {
                    Crashlytics.log(exp.message)
                }

            }
            3 -> {

                (inviteView as InviteView).dismiss()


                val m_activity = inviteView.context as Activity
                val shareBodyText = inviteView.findViewById<TextView>(ResourceIds.tv_one_link).text.toString()

                try {
                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.type = "text/plain"

                    // Same flow as mode 2, restricted to a different fixed package.
                    val modelName = "com.whatsapp"
                    if (modelName != "more") {
                        sharingIntent.setPackage("com.whatsapp")
                    }

                    sharingIntent.putExtra(
                        android.content.Intent.EXTRA_TEXT,
                        shareBodyText
                    )
                    m_activity.startActivityForResult(Intent.createChooser(sharingIntent, "share to"), 1)
                } catch (exp: Exception) {
                    Crashlytics.log(exp.message)
                }

            }
            4 -> {

                (inviteView as InviteView).dismiss()


                // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps and leaves
                // the recipient blank; no try here, so failures propagate out of onClick.
                val to = Uri.parse("mailto:")
                val sendIntent = Intent(Intent.ACTION_SENDTO, to)
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Join me on Magi+")
                val shareBodyText = inviteView.findViewById<TextView>(ResourceIds.tv_one_link).text.toString()
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText)
                inviteView.context.startActivity(Intent.createChooser(sendIntent, "Select an app for sending Email"))

            }
            5 -> {

                (inviteView as InviteView).dismiss()


                val m_activity = inviteView.context as Activity
                val shareBodyText = inviteView.findViewById<TextView>(ResourceIds.tv_one_link).text.toString()

                try {
                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.type = "text/plain"

                    val modelName = "more"
                    // The name equals "more", so no package is set and the chooser offers every
                    // app accepting plain text.
                    if (modelName != "more") {
                        sharingIntent.setPackage("more")
                    }

                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText)
                    m_activity.startActivityForResult(Intent.createChooser(sharingIntent, "share to"), 1)
                } catch (exp: Exception) {
                    Crashlytics.log(exp.message)
                }

            }
            // Modes 6 and 7 behave exactly like mode 0.
            6 -> (inviteView as InviteView).handleClick()
            7 -> (inviteView as InviteView).handleClick()
            else -> throw NullPointerException()

        }
    }

}
