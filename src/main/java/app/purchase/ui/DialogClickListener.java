package app.purchase.ui;

import android.content.DialogInterface;

/**
 * Passes the dialog and the chosen button index unchanged to onDeleteConfirm.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
  private final RecordActivity activity;

  public DialogClickListener(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.onDeleteConfirm(dialog, which);
  }
}
