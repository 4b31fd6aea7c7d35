/*
 * Looks up an info row's status, message and icon views once, by id, so binding an
 * AdUnitInfoViewModel needs no further lookups; infoView is the row itself.
 */
package mivedex.viewmodels;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import mivedex.R;

/** Views of an info row; authErrors shows the failed config's icon. */
public class AdUnitInfoViewHolder extends RecyclerView.ViewHolder {
  public final View infoView;
  public final TextView status;
  public final TextView message;
  public final ImageView authErrors;

  public AdUnitInfoViewHolder(View view) {
    super(view);
    infoView = view;
    status = view.findViewById(R.id.gmts_title_text);
    message = view.findViewById(R.id.gmts_detail_text);
    authErrors = view.findViewById(R.id.gmts_image_view);
  }
}
