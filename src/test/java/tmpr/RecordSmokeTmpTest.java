package tmpr;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import app.purchase.ui.RecordState;
import com.sylatec.magi.R;
import com.sylatec.magi.models.data.EffectBean;
import com.sylatec.magi.ui.PortraitRecordActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import java.time.Duration;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RecordSmokeTmpTest {
  @Test
  public void smoke() throws Exception {
    org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
    Application app = RuntimeEnvironment.getApplication();
    Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    EffectBean bean = new EffectBean("fx", 0, "/nope/guide.mp4", "/nope/src.mp4", "/nope/src2.mp4", "/nope/k.jpg", "/nope/k2.jpg",
        4000L, 6000L, 1, false, "[00:00.50]hello\n[00:01.00]world", null, "tip", "tip2", 0.5f, 1f);
    Intent intent = new Intent(app, PortraitRecordActivity.class).putExtra("EffectBean", bean);
    ActivityController<PortraitRecordActivity> c = Robolectric.buildActivity(PortraitRecordActivity.class, intent).setup();
    PortraitRecordActivity a = c.get();
    System.out.println("state " + a.recordState + " camera " + a.mCamera + " renderer " + a.mRenderer);
    // timer: pick 3 and confirm
    a.findViewById(R.id.time_choose_button).performClick();
    a.findViewById(R.id.tv_three_second).performClick();
    a.findViewById(R.id.iv_check).performClick();
    System.out.println("countDownSeconds " + a.countDownSeconds);
    a.findViewById(R.id.record_button).performClick();
    System.out.println("state " + a.recordState + " img " + a.countdownImage.getVisibility());
    ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
    for (int i = 0; i < 50 && a.recordState == RecordState.STEP1_IS_COUNTING_DOWN; i++) { Thread.sleep(200); ShadowLooper.idleMainLooper(); }
    System.out.println("state " + a.recordState + " img " + a.countdownImage.getVisibility());
    a.findViewById(R.id.record_button).performClick();
    System.out.println("state " + a.recordState + " progress " + a.progressBar.getProgress());
    a.findViewById(R.id.record_button).performClick();
    for (int i = 0; i < 50 && a.recordState == RecordState.STEP2_IS_COUNTING_DOWN; i++) { Thread.sleep(200); ShadowLooper.idleMainLooper(); }
    System.out.println("state " + a.recordState);
    a.findViewById(R.id.record_button).performClick();
    System.out.println("state " + a.recordState);
    a.onRecordFinished();
    ShadowLooper.idleMainLooper();
    a.findViewById(R.id.delete_preview).performClick();
    ShadowLooper.idleMainLooper();
    android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    System.out.println("after delete state " + a.recordState);
    a.onBackPressed();
    c.pause().stop().destroy();
    // no EffectBean
    Robolectric.buildActivity(PortraitRecordActivity.class, new Intent(app, PortraitRecordActivity.class)).setup().pause().stop().destroy();
  }
}
