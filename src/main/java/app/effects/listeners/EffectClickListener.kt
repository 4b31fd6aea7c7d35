/*
 * Forwards a click to the adapter's onEffectClick with the captured EffectInfo; nothing happens
 * while that callback is null.
 */
package app.effects.listeners

import android.view.View
import com.sylatec.magi.models.data.EffectInfo

class EffectClickListener(
    view: View,
    val effectInfo: EffectInfo,
    val holder: EffectListAdapter.ViewHolder,
    item: ItemData
) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.adapter.onEffectClick?.invoke(effectInfo)
    }
}
