package app.purchase.ui;

/**
 * Defers to trySaveVideoInterstitial with the emitter; its exceptions propagate.
 */
public final class ConfigureAction implements l.d.l_2 {
  private final RecordActivity activity;

  public ConfigureAction(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void a(l.d.k_2 emitter) throws Exception {
    activity.trySaveVideoInterstitial(emitter);
  }
}
