/*
 * Lets an RxJava map step turn each Long tick into an Integer. The conversion itself lives in the
 * activity, and this adapter keeps no state of its own.
 */
package app.purchase.ui;

import io.reactivex.functions.Function;

/**
 * Returns toCountdownValue of each countdown tick.
 */
public final class CountdownValueMapper implements Function<Long, Integer> {
  private final RecordActivity activity;

  public CountdownValueMapper(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Integer apply(Long it) throws Exception {
    return activity.toCountdownValue(it);
  }
}
