/*
 * Adapts onSourceEnd to a Kotlin Function0, so code that expects a no-argument lambda can call the
 * activity directly. This adapter keeps no state.
 */
package app.purchase.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Returns whatever onSourceEnd returns, on every invocation.
 */
public final class SourceEndFunction implements Function0<Unit> {
  private final RecordActivity activity;

  public SourceEndFunction(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Unit invoke() {
    return activity.onSourceEnd();
  }
}
