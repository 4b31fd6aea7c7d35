/*
 * Cancels the given dialog on click, which triggers any cancel listener it has.
 */
package app.ui.dialog

import android.app.Dialog
import android.view.View

class CancelClickListener(activity: BaseActivity?, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.cancel()
    }
}
