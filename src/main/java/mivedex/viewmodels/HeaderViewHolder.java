/*
 * Looks up a header row's title and icon views once, by id, for a HeaderViewModel's titleText and
 * optional iconResource.
 */
package mivedex.viewmodels;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mivedex.R;

/** Views of a section header row. */
public class HeaderViewHolder extends RecyclerView.ViewHolder {
  public final TextView title;
  public final ImageView icon;

  public HeaderViewHolder(View view) {
    super(view);
    title = view.findViewById(R.id.gmts_header_title);
    icon = view.findViewById(R.id.gmts_header_image);
  }
}
