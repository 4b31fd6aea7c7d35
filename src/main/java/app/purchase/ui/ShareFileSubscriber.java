/*
 * Observer for a save chain whose output file is known in advance. Any onNext records that file's
 * path in the shared one-slot array. Completion with a recorded path dismisses the progress
 * dialog, logs success for the effect and opens ShareActivity. An error instead dismisses the
 * dialog, deletes the file and shows a failure toast.
 */
package app.purchase.ui;

import android.text.TextUtils;

import com.sylatec.magi.R;
import com.sylatec.magi.ui.ShareActivity;

import java.io.File;

import com.kaopiz.kprogresshud.KProgressHUD;
import app.prefs.AnalyticsTracker;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ShareFileSubscriber implements Observer<Object> {

  public final RecordActivity activity;
  public final String[] paths;
  public final KProgressHUD progressDialog;

  public final File file;

  public ShareFileSubscriber(RecordActivity activity, String[] path,
      File file, KProgressHUD progressDialog) {
    this.activity = activity;
    this.paths = path;
    this.file = file;
    this.progressDialog = progressDialog;
  }

  @Override
  public void onSubscribe(Disposable disposable) {

  }

  @Override
  public void onNext(Object o) {
    // The emitted value is ignored; only its arrival marks the file as ready.
    paths[0] = file.getPath();
  }

  @Override
  public void onError(Throwable t) {
    progressDialog.dismiss();
    // Removes the partial output so a failed save leaves no file behind.
    file.delete();
    try {
      activity.showToast(activity.getString(
          R.string.generating_video_failded));
    } catch (Exception e) {

    }
  }

  @Override
  public void onComplete() {
    // If the chain completes with paths[0] null or empty, nothing here runs and the progress
    // dialog stays shown.
    if (!TextUtils.isEmpty(paths[0])) {
      progressDialog.dismiss();
      AnalyticsTracker.INSTANCE
          .logSaveEffectVideoSuccess(activity.effectBean.getEffectName());
      // The float cast keeps the ratio fractional: a 1080x1920 preview gives 0.5625 rather than 0.
      ShareActivity.Companion.start(activity, paths[0], activity.mRenderer.previewSize.x
          / (float) activity.mRenderer.previewSize.y);
    }
  }
}
