/*
 * Acts as the ObservableOnSubscribe of an Observable. Every subscribe call runs showSaveVideoAd
 * with that subscriber's emitter, so the activity drives onNext, onComplete or onError.
 */
package app.purchase.ui;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Defers to showSaveVideoAd with the emitter; its exceptions propagate.
 */
public final class ShowSaveVideoAdAction implements ObservableOnSubscribe<Object> {
  private final RecordActivity activity;

  public ShowSaveVideoAdAction(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void subscribe(ObservableEmitter<Object> emitter) throws Exception {
    activity.showSaveVideoAd(emitter);
  }
}
