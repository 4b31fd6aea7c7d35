/*
 * Adapts a Kotlin one-argument function type to the activity, so Kotlin code can report progress
 * through it.
 */
package app.purchase.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Passes the source playback progress (0..1) to updateProgress.
 */
public final class ProgressFunction implements Function1<Float, Unit> {
  private final RecordActivity activity;

  public ProgressFunction(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Unit invoke(Float it) {
    // The Unit from updateProgress is returned as the function's result.
    return activity.updateProgress(it);
  }
}
