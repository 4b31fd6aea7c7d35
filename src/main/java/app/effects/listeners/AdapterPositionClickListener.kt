package app.effects.listeners

import android.view.View

class AdapterPositionClickListener(val holder: EffectListAdapter2.ViewHolder, val item: ItemData) :
    View.OnClickListener {
    override fun onClick(it: View) {
        // The holder's adapterPosition can differ from the item's current index in items.
        if (holder.adapterPosition != holder.adapter.items.indexOf(item)) {
            val position = holder.adapter.items.indexOf(item)
        }

    }
}
