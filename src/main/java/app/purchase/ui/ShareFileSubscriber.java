package app.purchase.ui;

import android.text.TextUtils;

import com.sylatec.magi.R;
import com.sylatec.magi.ui.ShareActivity;

import java.io.File;

import a.l.a.e_2;
import app.prefs.AnalyticsTracker;
import l.d.u.b;
import l.d.n_2;

/**
 * paths is a one-element array shared with the caller. It carries the output path from emission to
 * completion.
 */
public class ShareFileSubscriber implements n_2 {

  public final RecordActivity activity;
  public final String[] paths;
  public final e_2 progressDialog;

  public final File file;

  public ShareFileSubscriber(RecordActivity activity, String[] path,
      File file, e_2 progressDialog) {
    this.activity = activity;
    this.paths = path;
    this.file = file;
    this.progressDialog = progressDialog;
  }

  @Override
  public void a(b disposable) {

  }

  @Override
  public void a(Object o) {
    // The emitted value is ignored; the output file's path is recorded instead.
    paths[0] = file.getPath();
  }

  @Override
  public void a(Throwable t) {
    progressDialog.a();
    // The partial output is removed. Any exception from showing the toast is swallowed.
    file.delete();
    try {
      activity.showToast(activity.getString(
          R.string.generating_video_failded));
    } catch (Exception e) {

    }
  }

  @Override
  public void c() {
    // Shares only if a path was recorded. The float cast keeps the ratio fractional: 1080/1920
    // gives 0.5625, not 0.
    if (!TextUtils.isEmpty(paths[0])) {
      progressDialog.a();
      AnalyticsTracker.INSTANCE
          .logSaveEffectVideoSuccess(activity.effectBean.getEffectName());
      ShareActivity.companion.start(activity, paths[0], activity.renderer.previewSize.x
          / (float) activity.renderer.previewSize.y);
    }
  }
}
