/*
 * Starts GetVipActivity from the stored view's context with the tag "previewNew"; the clicked view
 * is not used.
 */
package app.effects.listeners

import android.view.View
import com.sylatec.magi.ui.GetVipActivity

class NewVipPreviewClickListener(
    val view: View
) : View.OnClickListener {

    override fun onClick(it: View) {
        val context = view.context
        GetVipActivity.start(context, "previewNew")
    }

}
