package app.purchase.ui;

/**
 * Unboxes the argument as Float; a non-Float argument throws ClassCastException.
 */
public final class ProgressFunction implements e.x.b.l_2 {
  private final RecordActivity activity;

  public ProgressFunction(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object invoke(Object it) {
    return activity.updateCountdownUi(((Float) it));
  }
}
