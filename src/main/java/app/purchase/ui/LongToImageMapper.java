package app.purchase.ui;

/**
 * Casts each input to Long and returns toCountdownValue of it.
 */
public final class LongToImageMapper implements l.d.v.c {
  private final RecordActivity activity;

  public LongToImageMapper(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object apply(Object it) throws Exception {
    return activity.toCountdownValue(((Long) it));
  }
}
