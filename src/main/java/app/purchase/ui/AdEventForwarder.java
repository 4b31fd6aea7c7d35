package app.purchase.ui;

import ads.mediation.AdEventListener;
import ads.mediation.AdsManager;
import app.prefs.AnalyticsTracker;
import io.reactivex.ObservableEmitter;

/**
 * Reset and close both complete the emitter, so the save chain goes on to the merge.
 */
public class AdEventForwarder implements AdEventListener {

  public final ObservableEmitter<?> emitter;

  public AdEventForwarder(RecordActivity activity, ObservableEmitter<?> emitter) {
    this.emitter = emitter;
  }


  @Override
  public void onAdReset() {
    emitter.onComplete();
  }

  @Override
  public void onAdClosed(String id) {
    // id must not be null; the id "notImpression" skips the impression event.
    if (!id.equals(AdsManager.notImpressionClose)) {
      AnalyticsTracker.INSTANCE.logMopubIntAdSaveClickImpression();
    }
    emitter.onComplete();
  }
}
