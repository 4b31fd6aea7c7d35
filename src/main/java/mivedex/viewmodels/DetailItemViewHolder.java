/*
 * Looks up an ad unit row's views once, by id. captionHolder is the container for the row's
 * captions, and checkBox is the box that DetailItemViewModel reports as neither shown nor enabled.
 */
package mivedex.viewmodels;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mivedex.R;

/** Views of an ad unit row. */
public class DetailItemViewHolder extends RecyclerView.ViewHolder {
  public final View detailView;
  public final TextView title;
  public final TextView detail;
  public final CheckBox checkBox;
  public final ViewGroup captionHolder;

  public DetailItemViewHolder(View view) {
    super(view);
    detailView = view;
    title = view.findViewById(R.id.gmts_title_text);
    detail = view.findViewById(R.id.gmts_detail_text);
    checkBox = view.findViewById(R.id.gmts_checkbox);
    captionHolder = view.findViewById(R.id.gmts_captions_container);
  }
}
