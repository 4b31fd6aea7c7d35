/*
 * Reports a click with the item's current index from indexOf on the adapter's items, which is -1
 * if no equal item remains.
 */
package app.effects.listeners

import android.view.View
import com.sylatec.magi.models.data.EffectInfo

class ItemIndexClickListener(
    view: View,
    info: EffectInfo,
    val holder: EffectListAdapter.ViewHolder,
    val item: ItemData
) : View.OnClickListener {

    override fun onClick(it: View) {
        val position = holder.adapter.items.indexOf(item)
        holder.adapter.onItemClick?.invoke(item, position)
    }

}
