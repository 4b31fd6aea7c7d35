package app.purchase.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import com.sylatec.magi.models.data.EffectBean;
import com.sylatec.magi.ui.PortraitRecordActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class RecordScratchTest {
  @Test
  public void explore() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    Camera.CameraInfo back = new Camera.CameraInfo(); back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    Camera.CameraInfo front = new Camera.CameraInfo(); front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    ShadowCamera.addCameraInfo(0, back); ShadowCamera.addCameraInfo(1, front);
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    File dir = new File(app.getFilesDir(), "effects/fx"); dir.mkdirs();
    String[] names = {"guide.mp4", "guide.png", "guide2.png", "source.mp4", "source2.mp4"};
    for (String n : names) Files.copy(new File("../stubs/server/data/files/" + n).toPath(), new File(dir, n).toPath());
    EffectBean bean = new EffectBean("fx", 0, dir + "/guide.mp4", dir + "/source.mp4", dir + "/source2.mp4",
        dir + "/guide.png", dir + "/guide2.png", 2000L, 3000L, 1, false, "[00:00.00]one", "[00:00.00]two",
        "tips1", "tips2", 0.5f, 1f);
    Intent intent = new Intent(app, PortraitRecordActivity.class).putExtra("EffectBean", bean);
    PortraitRecordActivity a = Robolectric.buildActivity(PortraitRecordActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("finishing=" + a.isFinishing() + " camera=" + a.mCamera + " state=" + a.recordState
        + " renderer=" + a.mRenderer + " preview=" + a.mPreviewWidth + "x" + a.mPreviewHeight
        + " surface=" + a.surfaceWidth + "x" + a.surfaceHeight + " tips=" + a.guideTips.getText()
        + " split=" + a.splitView.getVisibility() + " lrc=" + a.lrcView.getText());
    a.recordButton.performClick();
    System.out.println("state=" + a.recordState + " countdown vis=" + a.countdownImage.getVisibility());
    org.robolectric.shadows.ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
    for (int i = 0; i < 50 && a.recordState != RecordState.STEP1_IS_RECORDING; i++) { Thread.sleep(200); shadowOf(Looper.getMainLooper()).idle(); }
    System.out.println("state=" + a.recordState + " countdown vis=" + a.countdownImage.getVisibility() + " enc=" + a.mVideoEncoder.isRecording());
  }
}
