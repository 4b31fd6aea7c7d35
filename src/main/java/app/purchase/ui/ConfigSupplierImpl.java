package app.purchase.ui;

/**
 * Returns whatever updateCountdownLabel returns, on every invocation.
 */
public final class ConfigSupplierImpl implements e.x.b.a_2 {
  private final RecordActivity activity;

  public ConfigSupplierImpl(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object invoke() {
    return activity.updateCountdownLabel();
  }
}
