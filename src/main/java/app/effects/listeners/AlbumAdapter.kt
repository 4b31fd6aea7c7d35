/*
 * Binds the saved-video album rows. Selection is held in selectedPositions, keyed by list position
 * rather than by item, which is why setData clears it. Each bind reads the select mode and
 * selection state again and attaches a new AlbumSelectClickListener holding the row's view,
 * holder, item and position. The ViewHolder exposes the adapter so that listener can reach this
 * state.
 */
package app.effects.listeners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ResourceIds
import com.bumptech.glide.Glide
import com.sylatec.magi.R
import com.sylatec.magi.models.data.AlbumBean

/**
 * The My Videos album: one row per saved video. In select mode a tap toggles the row's checkbox,
 * otherwise it goes to onItemClick (AlbumSelectClickListener).
 */
class AlbumAdapter : RecyclerView.Adapter<AlbumAdapter.ViewHolder>() {

    val items = ArrayList<AlbumBean>()
    var isSelectMode = false
    val selectedPositions: MutableSet<Int> = HashSet()
    var onItemClick: ((AlbumBean) -> Unit)? = null

    fun setData(albums: List<AlbumBean>) {
        items.clear()
        items.addAll(albums)
        // Positions from the old list would point at other videos, so the selection is dropped.
        selectedPositions.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_album, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val album = items[position]
        val view = holder.itemView
        Glide.with(view.context).load(album.videoUrl).into(view.findViewById<ImageView>(R.id.album_image))
        // duration is in milliseconds. For 125000 this gives 125000/60000 = 2 and 125000/1000%60 =
        // 5, shown as "2:05".
        view.findViewById<TextView>(R.id.duration_text).text = String.format("%d:%02d", album.duration / 60000, album.duration / 1000 % 60)
        val selectButton = view.findViewById<CheckBox>(ResourceIds.select_button)
        selectButton.visibility = if (isSelectMode) View.VISIBLE else View.GONE
        // Recycled rows take their checked state from the set, so a checkbox never carries over
        // from another row.
        selectButton.isChecked = selectedPositions.contains(position)
        view.setOnClickListener(AlbumSelectClickListener(view, holder, album, position))
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adapter: AlbumAdapter = this@AlbumAdapter
    }
}
