package app.purchase.ui;

import android.text.TextUtils;

import com.sylatec.magi.R;
import com.sylatec.magi.ui.ShareActivity;

import a.l.a.e_2;
import app.prefs.AnalyticsTracker;
import l.d.n_2;
import l.d.u.b;

/**
 * paths is a one-element array shared with the caller. Each emitted String overwrites the stored
 * path.
 */
public class SharePathSubscriber implements n_2 {

  public final RecordActivity activity;
  public final String[] paths;
  public final e_2 progressDialog;

  public SharePathSubscriber(RecordActivity activity, String[] path,
      e_2 progressDialog) {
    this.activity = activity;
    this.paths = path;
    this.progressDialog = progressDialog;
  }

  @Override
  public void a(b disposable) {

  }

  @Override
  public void a(Object o) {
    // The emitted value must be a String, or the cast throws.
    paths[0] = (String) o;
  }

  @Override
  public void a(Throwable t) {
    progressDialog.a();
    // Any exception from showing the failure toast is swallowed.
    try {
      activity.showToast(activity.getString(
          R.string.generating_video_failded));
    } catch (Exception e) {

    }
  }

  @Override
  public void c() {
    // Shares only if a non-empty path arrived. The float cast keeps the aspect ratio fractional.
    if (!TextUtils.isEmpty(paths[0])) {
      progressDialog.a();
      AnalyticsTracker.INSTANCE.logSaveEffectVideoSuccess(activity.effectBean.getEffectName());
      ShareActivity.companion.start(activity, paths[0], activity.renderer.previewSize.x
          / (float) activity.renderer.previewSize.y);
    }
  }
}
