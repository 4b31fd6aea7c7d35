package app.purchase.ui;

import ads.mediation.AdEventListener;
import ads.mediation.AdListenerHelper;
import ads.mediation.AdsManager;
import app.prefs.AnalyticsTracker;

/**
 * Reset and close both end in c() on the emitter. The emitter must be an l.d.w.e.c.b.a_2, or the
 * cast throws.
 */
public class AdEventForwarder implements AdEventListener {

  public final l.d.k_2 emitter;

  public AdEventForwarder(RecordActivity activity, l.d.k_2 emitter) {
    this.emitter = emitter;
  }


  @Override
  public void onAdReset() {
    ((l.d.w.e.c.b.a_2) emitter).c();
  }

  @Override
  public void onAdCompleted(String id) {
    AdListenerHelper.notifyCompleted(this, id);
  }

  @Override
  public void onAdImpression(String id) {
    AdListenerHelper.notifyImpression(this, id);
  }

  @Override
  public void onAdClosed(String id) {
    AdsManager.Companion.getNotImpressionClose();
    // id must not be null; the id "notImpression" skips the impression event.
    if (!id.equals("notImpression")) {
      AnalyticsTracker.INSTANCE.logMopubIntAdSaveClickImpression();
    }
    ((l.d.w.e.c.b.a_2) emitter).c();
  }

  @Override
  public void onAdLoaded() {
    AdListenerHelper.notifyReset(this);
  }
}
