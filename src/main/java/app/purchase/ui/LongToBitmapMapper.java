package app.purchase.ui;

/**
 * Casts each input to Long and returns mapper.map of it; other types throw ClassCastException.
 */
public final class LongToBitmapMapper implements l.d.v.c {
  private final RecordActivity.LongMapper mapper;

  public LongToBitmapMapper(RecordActivity.LongMapper mapper) {
    this.mapper = mapper;
  }

  @Override
  public final Object apply(Object it) throws Exception {
    return mapper.map((Long) it);
  }
}
