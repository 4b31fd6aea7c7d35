/*
 * On click, starts GetVipActivity from the stored view's context with the tag "preview"; the
 * tapped view is not used.
 */
package app.effects.listeners

import android.view.View
import com.sylatec.magi.models.data.EffectInfo
import com.sylatec.magi.ui.GetVipActivity

class VipPreviewClickListener(
    val view: View,
    info: EffectInfo,
    holder: EffectListAdapter.ViewHolder,
    item: ItemData
) : View.OnClickListener {

    override fun onClick(it: View) {
        val context = view.context
        GetVipActivity.start(context, "preview")
    }

}
