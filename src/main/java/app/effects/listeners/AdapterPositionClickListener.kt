package app.effects.listeners

import android.view.View

class AdapterPositionClickListener(val holder: EffectListAdapter.ViewHolder, val item: ItemData) :
    View.OnClickListener {
    override fun onClick(it: View) {
        // The holder's adapterPosition can differ from the item's current index in items. Ad items
        // are all equal, so the item is checked by identity before indexOf.
        var position = holder.adapterPosition
        if (holder.adapter.items.getOrNull(position) !== item) {
            position = holder.adapter.items.indexOf(item)
        }
        holder.adapter.onItemClick?.invoke(item, position)

    }
}
