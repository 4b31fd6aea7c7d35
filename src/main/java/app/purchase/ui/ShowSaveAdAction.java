/*
 * Serves as the source of an Observable. Each subscription hands its own emitter to the activity,
 * which then decides what is emitted and when the stream ends.
 */
package app.purchase.ui;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Defers to showSaveAd with the emitter; its exceptions propagate.
 */
public final class ShowSaveAdAction implements ObservableOnSubscribe<Object> {
  private final RecordActivity activity;

  public ShowSaveAdAction(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void subscribe(ObservableEmitter<Object> emitter) throws Exception {
    activity.showSaveAd(emitter);
  }
}
