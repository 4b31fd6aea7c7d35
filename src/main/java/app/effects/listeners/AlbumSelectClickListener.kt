/*
 * Handles a tap on an album row: in select mode it toggles the row's position in the adapter's
 * selectedPositions and its checkbox, otherwise it hands the album to onItemClick.
 */
package app.effects.listeners

import android.view.View
import android.widget.CheckBox
import app.ids.ResourceIds
import com.sylatec.magi.models.data.AlbumBean

/**
 * position is captured when the listener is built, so selection uses that bound index rather than
 * the holder's current one.
 */
class AlbumSelectClickListener(
    val view: View,
    val holder: AlbumAdapter.ViewHolder,
    val album: AlbumBean,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (holder.adapter.isSelectMode) {
            // Toggle this item's selection and its checkbox
            if (holder.adapter.selectedPositions.contains(position)) {
                holder.adapter.selectedPositions.remove(position)
                val selectButton = this.view.findViewById<CheckBox>(ResourceIds.select_button)
                selectButton.isChecked = false
            } else {
                holder.adapter.selectedPositions.add(position)
                val selectButton = this.view.findViewById<CheckBox>(ResourceIds.select_button)
                selectButton.isChecked = true
            }
        } else holder.adapter.onItemClick?.invoke(album)
    }
}
