/*
 * Drives the recording screen through Robolectric, opening the portrait or landscape screen by the
 * effect's sizeType. A shadowed camera and media player stand in for hardware, and a TestScheduler
 * replaces RxJava's computation scheduler so countdowns move only when a test advances the clock.
 * setUp installs the scheduler, fixed media durations, a back camera at id 0 and a front one at id
 * 1, and the camera permission, then copies the stub effect files into the app's files dir.
 * tearDown restores the scheduler and the two preferences the tests change. The tests walk
 * RecordState from idle through counting, recording and finished for one- and two-step effects,
 * plus permission, pause and camera-failure paths.
 */
package app.purchase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.config.AppConfigLoader;
import app.ghost.view.AnimationDirection;
import app.prefs.AppPreferences;
import app.prefs.PreferencesKt;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.sylatec.magi.R;
import com.sylatec.magi.models.data.EffectBean;
import com.sylatec.magi.models.data.UiParamsConfig;
import com.sylatec.magi.ui.LandscapeRecordActivity;
import com.sylatec.magi.ui.MainActivity;
import com.sylatec.magi.ui.PortraitRecordActivity;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/**
 * The recording screen as MainActivity opens it. No GL runs here: the renderer's surface never
 * comes, so nothing is drawn, and the encoder's codec never reaches the end of its stream; tests
 * call onRecordFinished where the encoder would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordActivityTest {
  /**
   * Robolectric's application for this test; its files dir is where setUp copies the effect files.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  /** Drives the countdown's Flowable.intervalRange. */
  private final TestScheduler clock = new TestScheduler();
  /**
   * Every path in the bean points into this folder, so assertions compare against dir plus a file
   * name.
   */
  private final File dir = new File(app.getFilesDir(), "effects/fx");

  @Before
  public void setUp() {
    // Every RxJava use of the computation scheduler now gets clock, whose time stands still until
    // advanceTimeBy; tearDown resets this.
    RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    // The source videos play for 2 s, the guide and the countdown voice for 12 s.
    Set<DataSource> sources = new HashSet<>(Arrays.asList(
        DataSource.toDataSource(dir + "/source.mp4"), DataSource.toDataSource(dir + "/source2.mp4")));
    // The provider is asked once per data source; the second MediaInfo argument is the preparation
    // delay, zero so players prepare at once.
    ShadowMediaPlayer.setMediaInfoProvider(
        source -> new ShadowMediaPlayer.MediaInfo(sources.contains(source) ? 2000 : 12000, 0));
    Camera.CameraInfo back = new Camera.CameraInfo();
    back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    Camera.CameraInfo front = new Camera.CameraInfo();
    front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    // These ids are what getLastOpenedCameraId is checked against: 0 means the back camera opened,
    // 1 the front.
    ShadowCamera.addCameraInfo(0, back);
    ShadowCamera.addCameraInfo(1, front);
    // Granted by default; the permission tests deny it again before they start a screen.
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    dir.mkdirs();
    for (String name : new String[] {"guide.mp4", "guide.png", "guide2.png", "source.mp4", "source2.mp4"}) {
      // The relative ../stubs path is resolved against the JVM's working directory.
      FileUtils.copy(new File("../stubs/server/data/files", name), new File(dir, name));
    }
  }

  @After
  public void tearDown() {
    // Drops the computation scheduler handler so later test classes get the real scheduler.
    RxJavaPlugins.reset();
    // The preferences outlive the test in AppPreferences: back to the defaults.
    PreferencesKt.setTimerCountDown(AppPreferences.INSTANCE, 6);
    PreferencesKt.setCameraIsFacingFront(AppPreferences.INSTANCE, true);
  }

  /** What EffectListViewModel.downloadEffect hands MainActivity: local paths of the files. */
  private EffectBean bean(int sizeType, int needCombine) {
    // Only needCombine 1 fills the step-2 slots (second source, guide image, lyric, tips and the
    // rest); any other value leaves them null. Step 1 lasts 2000 ms and step 2 3000 ms, 5 s in
    // all, which the progress checks below rely on.
    boolean two = needCombine == 1;
    return new EffectBean("fx", sizeType, dir + "/guide.mp4", dir + "/source.mp4", two ? dir + "/source2.mp4" : null,
        dir + "/guide.png", two ? dir + "/guide2.png" : null, 2000L, two ? 3000L : null, needCombine, false,
        "[00:00.00]one", two ? "[00:00.00]two" : null, "tips one", two ? "tips two" : null, 0.5f, two ? 1f : null);
  }

  private ActivityController<? extends RecordActivity> start(EffectBean bean) {
    // sizeType 1 opens the landscape screen, any other value the portrait one.
    Class<? extends RecordActivity> screen =
        bean.getSizeType() == 1 ? LandscapeRecordActivity.class : PortraitRecordActivity.class;
    // setup runs create, start, postCreate, resume and visible, so the screen is live when it is
    // returned.
    return Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("EffectBean", bean)).setup();
  }

  private RecordActivity open(int needCombine) {
    return start(bean(0, needCombine)).get();
  }

  private static void idle(long ms) {
    // idleFor runs the main-looper tasks due within the span and moves the looper's clock by it;
    // idle(0) runs only what is already due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  /** Taps record and lets the whole countdown run. */
  private void record(RecordActivity activity) {
    // The click starts the countdown; idle(0) lets posted work run before the Rx clock moves.
    activity.recordButton.performClick();
    idle(0);
    // Advancing by countDownSeconds fires every tick of the interval at once, and the next idle
    // delivers them on the main thread.
    clock.advanceTimeBy(activity.countDownSeconds, TimeUnit.SECONDS);
    idle(0);
  }

  private static int image(RecordActivity activity) {
    // getCreatedFromResId gives the resource id the drawable was loaded from, which tests compare
    // with the count_down_N mipmaps.
    return shadowOf(activity.countdownImage.getDrawable()).getCreatedFromResId();
  }

  private static void confirmDelete(RecordActivity activity) {
    // Deleting asks first: the positive button of the latest AlertDialog confirms, and idle(0)
    // runs what the confirmation posts.
    activity.deletePreviewButton.performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle(0);
  }

  @Test
  public void opensWithTheEffectAndTheSavedChoices() {
    // Saved before open, because the screen reads the timer while it is being created.
    PreferencesKt.setTimerCountDown(AppPreferences.INSTANCE, 4);
    RecordActivity activity = open(1);

    assertEquals("tips one", activity.guideTips.getText().toString());
    assertEquals(View.VISIBLE, activity.splitView.getVisibility());
    assertEquals(dir + "/guide.mp4", activity.guideView.getMediaPath());
    assertEquals(dir + "/guide.mp4", activity.ghostGuideView.getGuideVideoPath());
    assertEquals(dir + "/guide.png", activity.ghostGuideView.getGuideImagePath());
    assertEquals(dir + "/source.mp4", activity.recordingController.getSourceUrl());
    assertEquals(4, activity.countDownSeconds);
    // The picker's count is one below the stored timer: a stored 4 shows 3, just as the default 6
    // shows 5 in timerChoiceReachesTheRecordButton.
    assertEquals(3, activity.countDownView.getCount());
    // The front camera by default, mirrored in the pipelines.
    assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    assertTrue(activity.mRenderer.mirrored);
    assertEquals(RecordState.STEP1_IDLE, activity.recordState);
    // The split marker sits at step 1's 2 s of 5 s along the bar, centred by 5dp.
    idle(0);
    // 0.4f is 2000 / (2000 + 3000), and the int cast truncates before the 5dp is taken off; for
    // example, a 1000 px bar gives 400 minus dp2px(5).
    assertEquals((int) (0.4f * activity.progressBar.getWidth()) - SizeUtils.dp2px(5),
        ((ConstraintLayout.LayoutParams) activity.splitView.getLayoutParams()).leftMargin);
  }

  @Test
  public void noEffectBeanFinishesTheScreen() {
    // The intent carries no EffectBean extra; destroy still returns the activity, so isFinishing
    // can be read afterward.
    RecordActivity activity = Robolectric.buildActivity(PortraitRecordActivity.class).setup().destroy().get();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void cameraPermissionIsAskedThenTheSavedBackCameraOpensAtTheClosestPreviewSize() {
    // Denied before the screen starts, so creation has to ask for it and cannot open a camera.
    shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
    // The saved choice is the back camera; tearDown puts the front back as the default.
    PreferencesKt.setCameraIsFacingFront(AppPreferences.INSTANCE, false);
    // bean(1, 0) has sizeType 1, so this is the landscape screen.
    RecordActivity activity = start(bean(1, 0)).get();
    assertNull(activity.mCamera);
    assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    // The camera answer is given with request code 0; storageDeniedOnSaveToasts answers the
    // storage request with 1.
    activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.CAMERA},
        new int[] {PackageManager.PERMISSION_GRANTED});
    assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    assertFalse(activity.mRenderer.mirrored);
    // A landscape screen; the camera's sizes are landscape too.
    assertTrue(activity.surfaceWidth > activity.surfaceHeight);
    Camera.Size chosen = activity.mCamera.getParameters().getPreviewSize();
    // Distance is the sum of the width and height differences; the loop checks that no supported
    // size is strictly closer to the surface.
    int distance = Math.abs(chosen.width - activity.surfaceWidth) + Math.abs(chosen.height - activity.surfaceHeight);
    for (Camera.Size size : activity.mCamera.getParameters().getSupportedPreviewSizes()) {
      assertTrue(distance <= Math.abs(size.width - activity.surfaceWidth) + Math.abs(size.height - activity.surfaceHeight));
    }

    // Switching opens id 1, turns mirroring on and saves the front choice in the preferences.
    activity.switchButton.performClick();
    assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    assertTrue(activity.mRenderer.mirrored);
    assertTrue(PreferencesKt.getCameraIsFacingFront(AppPreferences.INSTANCE));
  }

  @Test
  public void cameraDeniedToastsAndLeavesWithTheSettingsDialogWhenPermanent() {
    shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
    // Two rounds on fresh screens: first a denial that can still be explained, then a permanent
    // one.
    for (boolean permanently : new boolean[] {false, true}) {
      // The rationale flag is set to the opposite of permanently; a false flag after a denial is
      // what marks it as permanent here.
      shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, !permanently);
      RecordActivity activity = open(0);
      activity.onRequestPermissionsResult(0, new String[] {Manifest.permission.CAMERA},
          new int[] {PackageManager.PERMISSION_DENIED});
      assertEquals(app.getString(R.string.permission_request_for_camera), ShadowToast.getTextOfLatestToast());
      assertTrue(activity.isFinishing());
      // getNextStartedActivity pops the next recorded intent. Only the permanent round must start
      // the settings-dialog holder activity of the easypermissions library.
      Intent next = shadowOf(activity).getNextStartedActivity();
      assertEquals(permanently, next != null
          && next.getComponent().getClassName().equals(AppSettingsDialogHolderActivity.class.getName()));
    }
  }

  @Test
  public void timerChoiceReachesTheRecordButton() {
    RecordActivity activity = open(0);
    // countDownView is the picker layout that holds the time choices and the cancel and check
    // buttons.
    View picker = activity.countDownView;
    activity.timeChooseButton.performClick();
    assertEquals(View.VISIBLE, picker.getVisibility());
    // A choice that is cancelled is forgotten.
    picker.findViewById(R.id.tv_ten_second).performClick();
    picker.findViewById(R.id.ib_cancel).performClick();
    assertEquals(5, activity.countDownView.getCount());

    activity.timeChooseButton.performClick();
    picker.findViewById(R.id.tv_three_second).performClick();
    picker.findViewById(R.id.iv_check).performClick();
    // Gives the picker half a second of main-looper time to hide before its visibility is checked.
    idle(500);
    assertEquals(View.INVISIBLE, picker.getVisibility());
    // Picking three seconds stores 4, the same one-above offset as in
    // opensWithTheEffectAndTheSavedChoices.
    assertEquals(4, PreferencesKt.getTimerCountDown(AppPreferences.INSTANCE));

    // 3, 2, 1, 0 a second apart, then the take records.
    activity.recordButton.performClick();
    // The first pass checks the 3 image without moving the clock; each later pass moves it 1 s, so
    // the 0 image shows after 3 s in all.
    for (int n = 3; n >= 0; n--) {
      assertEquals(RecordState.STEP1_IS_COUNTING_DOWN, activity.recordState);
      clock.advanceTimeBy(n == 3 ? 0 : 1, TimeUnit.SECONDS);
      idle(0);
      // The expected image id is looked up by the names count_down_3 down to count_down_0 in
      // mipmap.
      assertEquals(activity.getResources().getIdentifier("count_down_" + n, "mipmap", activity.getPackageName()),
          image(activity));
    }
    // The voice counted the 4 s from its clip's 7th second (of 11) and has stopped.
    assertEquals(7000, activity.countDownVoice.getPlayer2().getCurrentPosition(), 100);
    assertFalse(activity.countDownVoice.getPlayer2().isPlaying());
    // Once 0 has shown, the state is recording without any further clock advance.
    assertEquals(RecordState.STEP1_IS_RECORDING, activity.recordState);
    assertEquals(View.INVISIBLE, activity.countdownImage.getVisibility());
  }

  @Test
  public void guideFullScreenGhostZoomAndBack() {
    // The cached config is shared beyond this test, so the original percent is kept and written
    // back at the end.
    UiParamsConfig config = AppConfigLoader.INSTANCE.getCachedConfig().getUi_params_config();
    Integer percent = config.getBackGuidePreviewShowIntPercent();
    // Set to 100 before the screen opens, so the screen reads it during creation.
    config.setBackGuidePreviewShowIntPercent(100);
    RecordActivity activity = open(0);
    activity.guideButton.performClick();
    assertTrue(activity.guideView.isShowing());
    // Back hides the guide first.
    activity.backButton.performClick();
    // The back press only hid the guide, so the screen stays open.
    assertFalse(activity.guideView.isShowing());
    assertFalse(activity.isFinishing());

    // Each tap on ib_scale toggles the ghost card's zoom: the first gives IN, the second below
    // gives OUT.
    activity.ghostGuideView.findViewById(R.id.ib_scale).performClick();
    assertEquals(AnimationDirection.IN, activity.ghostGuideView.getZoomState());
    // While the card covers the screen the take draws the camera alone.
    record(activity);
    // useFilter is read after the countdown has run, while the take is recording with the card
    // zoomed in.
    assertTrue(activity.mRenderer.useFilter);
    // Cancel ends the take before the card is zoomed back out.
    activity.cancelButton.performClick();
    activity.ghostGuideView.findViewById(R.id.ib_scale).performClick();
    assertEquals(AnimationDirection.OUT, activity.ghostGuideView.getZoomState());

    // No ad fills here, so the ad's reset leaves for MainActivity.
    activity.backButton.performClick();
    // The started intent is popped once here and then checked for its target and the
    // showAdFreeDialog extra.
    Intent main = shadowOf(activity).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    assertTrue(main.getBooleanExtra("showAdFreeDialog", false));
    assertTrue(activity.isFinishing());
    config.setBackGuidePreviewShowIntPercent(percent);
  }

  @Test
  public void oneStepTakes() {
    RecordActivity activity = open(0);
    activity.recordButton.performClick();
    idle(0);
    assertEquals(View.VISIBLE, activity.countdownImage.getVisibility());
    // A failed countdown gives the record button back.
    new Step1CountdownSubscriber(activity).onError(new IllegalStateException());
    clock.advanceTimeBy(6, TimeUnit.SECONDS);
    idle(0);
    assertEquals(RecordState.STEP1_IDLE, activity.recordState);
    assertEquals(View.INVISIBLE, activity.countdownImage.getVisibility());

    record(activity);
    assertEquals(RecordState.STEP1_IS_RECORDING, activity.recordState);
    assertEquals(View.INVISIBLE, activity.countdownImage.getVisibility());
    assertEquals(View.VISIBLE, activity.cancelButton.getVisibility());
    // "one" is the step-1 lyric "[00:00.00]one" without its time tag.
    assertEquals("one", activity.lrcView.getText().toString());
    assertTrue(activity.recordingController.isPlaying());
    idle(1000);
    // The source plays 2 s, so after 1 s the bar should be at about 50; the delta allows 2 either
    // way.
    assertEquals(50, activity.progressBar.getProgress(), 2);

    // Cancel: back to idle with the camera open again.
    activity.cancelButton.performClick();
    assertEquals(RecordState.STEP1_IDLE, activity.recordState);
    assertEquals(0, activity.progressBar.getProgress());
    // Cancelling reopens the camera for the next take.
    assertTrue(activity.mCamera != null);

    // Stopped by a tap, then the encoder's finish loads the preview; delete goes back.
    record(activity);
    // A second tap on record while recording stops the take by hand.
    activity.recordButton.performClick();
    assertEquals(RecordState.STEP1_FINISH_RECORD, activity.recordState);
    // The preview shows the take from tempEffectVideo/tempEffect1.mp4 only after this call and the
    // idle that follows.
    activity.onRecordFinished();
    idle(0);
    assertEquals(View.VISIBLE, activity.videoView.getVisibility());
    assertTrue(activity.videoView.getStep1MediaPath().endsWith("tempEffectVideo/tempEffect1.mp4"));
    // The preview plays the guide video's audio over the take.
    assertEquals(dir + "/guide.mp4", activity.videoView.getAudioPath());
    confirmDelete(activity);
    assertEquals(RecordState.STEP1_IDLE, activity.recordState);

    // Stopped by the source's end, and by the encoder.
    record(activity);
    // 2100 ms runs past the 2 s source, so the source's end stops the take without a tap.
    idle(2100);
    assertEquals(RecordState.STEP1_FINISH_RECORD, activity.recordState);
    confirmDelete(activity);
    record(activity);
    // Calling onRecordFinished while still recording also moves the screen to finished.
    activity.onRecordFinished();
    idle(0);
    assertEquals(RecordState.STEP1_FINISH_RECORD, activity.recordState);
  }

  @Test
  public void twoStepTakes() {
    RecordActivity activity = open(1);
    record(activity);
    // Step 1 fills its 2 s share of 5 s: 40 at its end.
    idle(1000);
    // Step 1 fills 40 of the bar over its 2 s source, so after 1 s it stands at 20.
    assertEquals(20, activity.progressBar.getProgress(), 2);
    idle(1100);
    // Step 1 ending leaves the screen idle for step 2, not finished, now showing step 2's tips and
    // source.
    assertEquals(RecordState.STEP2_IDLE, activity.recordState);
    assertEquals(40, activity.progressBar.getProgress());
    assertEquals("tips two", activity.guideTips.getText().toString());
    assertEquals(dir + "/source2.mp4", activity.recordingController.getSourceUrl());
    assertEquals(View.VISIBLE, activity.deletePreviewButton.getVisibility());

    // Step 2 goes on from step 1's end, and a cancel keeps step 1.
    record(activity);
    assertEquals(RecordState.STEP2_IS_RECORDING, activity.recordState);
    // The ghost guide's duration equals step 1's 2000 ms, and its player starts from that point.
    assertEquals(2000, activity.ghostGuideView.getDuration());
    assertEquals(2000, activity.ghostGuideView.getMediaPlayer().getCurrentPosition());
    assertEquals("two", activity.lrcView.getText().toString());
    idle(1000);
    // Step 2 fills the remaining 60 over its 2 s source, so after 1 s the bar stands at 40 + 30 =
    // 70.
    assertEquals(70, activity.progressBar.getProgress(), 2);
    activity.cancelButton.performClick();
    // Cancelling step 2 returns to step 2 idle, not to step 1.
    assertEquals(RecordState.STEP2_IDLE, activity.recordState);

    record(activity);
    // A tap stops step 2's take, and onRecordFinished then loads both takes into the preview.
    activity.recordButton.performClick();
    assertEquals(RecordState.STEP2_FINISH_RECORD, activity.recordState);
    activity.onRecordFinished();
    idle(0);
    assertTrue(activity.videoView.getStep1MediaPath().endsWith("tempEffect1.mp4"));
    assertTrue(activity.videoView.getStep2MediaPath().endsWith("tempEffect2.mp4"));

    // Deleting step 2's take keeps step 1; deleting again starts over.
    confirmDelete(activity);
    // The first delete removes only step 2's take.
    assertEquals(RecordState.STEP2_IDLE, activity.recordState);
    confirmDelete(activity);
    // The second delete goes back to step 1, so its tips show again.
    assertEquals(RecordState.STEP1_IDLE, activity.recordState);
    assertEquals("tips one", activity.guideTips.getText().toString());
  }

  @Test
  public void pauseDropsTheTakeInProgressAndKeepsAFinishedOne() {
    ActivityController<? extends RecordActivity> controller = start(bean(0, 0));
    RecordActivity activity = controller.get();
    record(activity);
    // Pausing during a take drops it back to idle and releases the camera; resume opens the camera
    // again.
    controller.pause();
    assertEquals(RecordState.STEP1_IDLE, activity.recordState);
    assertNull(activity.mCamera);
    controller.resume();
    assertTrue(activity.mCamera != null);

    record(activity);
    activity.recordButton.performClick();
    // A finished take survives pause and resume, and the camera stays closed in the finished
    // state.
    controller.pause().resume();
    assertEquals(RecordState.STEP1_FINISH_RECORD, activity.recordState);
    assertNull(activity.mCamera);

    // Step 2 idle lets the camera go while away, and keeps step 1's take.
    controller = start(bean(0, 1));
    activity = controller.get();
    record(activity);
    idle(2100);
    assertEquals(RecordState.STEP2_IDLE, activity.recordState);
    controller.pause();
    assertNull(activity.mCamera);
    controller.resume();
    assertEquals(RecordState.STEP2_IDLE, activity.recordState);
    assertTrue(activity.mCamera != null);
  }

  @Test
  public void storageDeniedOnSaveToasts() {
    RecordActivity activity = open(0);
    record(activity);
    // The first tap stops the take; the second, in the finished state, starts saving and asks for
    // storage.
    activity.recordButton.performClick();
    activity.recordButton.performClick();
    assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
        shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    // Answered with request code 1, the one the storage request is checked with here.
    activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
        new int[] {PackageManager.PERMISSION_DENIED});
    assertEquals(app.getString(R.string.permission_request_for_storage), ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
    // A denied save neither closes the screen nor drops the finished take.
    assertEquals(RecordState.STEP1_FINISH_RECORD, activity.recordState);
  }

  /** Another app holds every camera: opening one fails, as Camera.open does on a device. */
  @Implements(Camera.class)
  public static class ShadowHeldCamera extends ShadowCamera {
    /**
     * Both open overloads throw, so the screen's camera open fails whichever overload it uses.
     */
    @Implementation
    protected static Camera open(int cameraId) {
      throw new RuntimeException("Fail to connect to camera service");
    }

    @Implementation
    protected static Camera open() {
      throw new RuntimeException("Fail to connect to camera service");
    }
  }

  /**
   * The Config annotation below applies ShadowHeldCamera to this test only.
   */
  @Test
  @Config(shadows = ShadowHeldCamera.class)
  public void aCameraHeldElsewhereToastsAndLeaves() {
    RecordActivity activity = open(0);
    // With no camera, the screen shows the camera permission toast and finishes.
    assertNull(activity.mCamera);
    assertEquals(app.getString(R.string.permission_request_for_camera), ShadowToast.getTextOfLatestToast());
    assertTrue(activity.isFinishing());
  }
}
