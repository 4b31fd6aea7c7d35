package app.purchase.ui;

import io.reactivex.functions.Function;

/**
 * Returns toCountdownValue of each countdown tick.
 */
public final class LongToImageMapper implements Function<Long, Integer> {
  private final RecordActivity activity;

  public LongToImageMapper(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Integer apply(Long it) throws Exception {
    return activity.toCountdownValue(it);
  }
}
