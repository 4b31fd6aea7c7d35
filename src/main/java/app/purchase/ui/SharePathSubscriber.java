/*
 * Observer that takes the saved video's path from the chain itself. Each onNext stores the emitted
 * String in the shared one-slot array. Completion with a non-empty path dismisses the dialog, logs
 * success and opens ShareActivity. An error dismisses the dialog and shows a failure toast without
 * touching any file.
 */
package app.purchase.ui;

import android.text.TextUtils;

import com.sylatec.magi.R;
import com.sylatec.magi.ui.ShareActivity;

import com.kaopiz.kprogresshud.KProgressHUD;
import app.prefs.AnalyticsTracker;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SharePathSubscriber implements Observer<Object> {

  public final RecordActivity activity;
  public final String[] paths;
  public final KProgressHUD progressDialog;

  public SharePathSubscriber(RecordActivity activity, String[] path,
      KProgressHUD progressDialog) {
    this.activity = activity;
    this.paths = path;
    this.progressDialog = progressDialog;
  }

  @Override
  public void onSubscribe(Disposable disposable) {

  }

  @Override
  public void onNext(Object o) {
    // Only the last emitted path is kept; a value that is not a String throws ClassCastException
    // here.
    paths[0] = (String) o;
  }

  @Override
  public void onError(Throwable t) {
    progressDialog.dismiss();
    try {
      activity.showToast(activity.getString(
          R.string.generating_video_failded));
    } catch (Exception e) {

    }
  }

  @Override
  public void onComplete() {
    // A completion without any prior path leaves the dialog shown and opens nothing.
    if (!TextUtils.isEmpty(paths[0])) {
      progressDialog.dismiss();
      AnalyticsTracker.INSTANCE.logSaveEffectVideoSuccess(activity.effectBean.getEffectName());
      // Passes width divided by height as a float, e.g. 1080x1920 gives 0.5625.
      ShareActivity.Companion.start(activity, paths[0], activity.mRenderer.previewSize.x
          / (float) activity.mRenderer.previewSize.y);
    }
  }
}
