package app.purchase.ui;

/**
 * Defers to trySaveVideo with the emitter; its exceptions propagate.
 */
public final class SetupRecorderAction implements l.d.l_2 {
  private final RecordActivity activity;

  public SetupRecorderAction(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void a(l.d.k_2 emitter) throws Exception {
    activity.trySaveVideo(emitter);
  }
}
