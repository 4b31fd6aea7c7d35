/*
 * Wraps a RecordActivity.LongMapper as an RxJava Function, so a map step can turn each Long tick
 * into an Integer without holding any state here.
 */
package app.purchase.ui;

import io.reactivex.functions.Function;

/**
 * Returns mapper.map of each countdown tick.
 */
public final class LongMapperFunction implements Function<Long, Integer> {
  private final RecordActivity.LongMapper mapper;

  public LongMapperFunction(RecordActivity.LongMapper mapper) {
    this.mapper = mapper;
  }

  @Override
  public final Integer apply(Long it) throws Exception {
    return mapper.map(it);
  }
}
