package app.purchase.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Returns whatever updateCountdownLabel returns, on every invocation.
 */
public final class ConfigSupplierImpl implements Function0<Unit> {
  private final RecordActivity activity;

  public ConfigSupplierImpl(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Unit invoke() {
    return activity.updateCountdownLabel();
  }
}
