package app.purchase.ui;

import android.view.View;

import com.sylatec.magi.R;
import com.blankj.utilcode.util.FileUtils;

import app.ghost.view.AnimationDirection;
import app.ghost.view.GuideState;
import app.ghost.view.PlaybackState;

import java.io.File;

public class Step2CountdownSubscriber implements q.b.b {

  public final RecordActivity activity;

  public Step2CountdownSubscriber(RecordActivity f) {
    activity = f;
  }

  /**
   * Acts only if the state is still STEP2_IS_COUNTING_DOWN. If anything changed the state during
   * the countdown, completion does nothing.
   */
  @Override
  public void c() {
    if (activity.state == RecordState.STEP2_IS_COUNTING_DOWN) {
      activity.renderer.useFilter = (activity.ghostGuideView.getZoomState() == AnimationDirection.IN);
      File file = new File(activity.getCacheDir() + "/tempEffectVideo","tempEffect2.mp4");
      // The file is deleted and then recreated, so the second take always starts from an empty
      // file.
      FileUtils.deleteFile(file);
      FileUtils.createOrExistsFile(file);
      // setFinalOutputFile runs on the GL thread through queueEvent.
      activity.previewGlView.queueEvent(new ProcessVideoRunnable(activity,file));
      activity.progressBar.setVisibility(View.VISIBLE);
      activity.videoView.setVisibility(View.INVISIBLE);
      activity.videoView.stopPlayback();
      activity.switchButton.setVisibility(View.INVISIBLE);
      activity.switchText.setVisibility(View.INVISIBLE);
      activity.timeChooseButton.setVisibility(View.INVISIBLE);
      activity.timeChooseText.setVisibility(View.INVISIBLE);
      activity.guideButton.setVisibility(View.INVISIBLE);
      activity.guideText.setVisibility(View.INVISIBLE);
      activity.guideTips.setVisibility(View.INVISIBLE);
      activity.backButton.setVisibility(View.INVISIBLE);
      activity.cancelButton.setVisibility(View.VISIBLE);
      activity.recordButton.setImageResource(R.mipmap.ic_stop_record);
      activity.titleText.setVisibility(View.INVISIBLE);
      activity.deletePreviewButton.setVisibility(View.INVISIBLE);
      activity.deleteText.setVisibility(View.INVISIBLE);
      // The tip time is in seconds; for example, 2.5 s seeks to 2500 ms.
      activity.lrcView
          .seekTo((long) (activity.effectBean.getNonNullTipsAppearTimeStep2() * 1000.0f));
      activity.ghostGuideView.setGuideState(GuideState.PLAYING);
      activity.ghostGuideView.setDuration((int) activity.effectBean.getSourceDuration());
      activity.recordingController.setPlaybackState(PlaybackState.PLAYING);

      // The state changes last, after the UI and players have switched.
      activity.state = RecordState.STEP2_IS_RECORDING;
      activity.lifecycleHelper.stop();
    }
  }

  /**
   * Errors are ignored, and the state stays STEP2_IS_COUNTING_DOWN.
   */
  @Override
  public void a(Throwable t) {

  }

  @Override
  public void a(Object o) {
    Integer seconds = (Integer) o;
    // Looks up mipmap count_down_<n>; getIdentifier yields 0 when none exists.
    int resId = activity.getResources().getIdentifier("count_down_" + seconds, "mipmap",
        activity.getPackageName());
    activity.countdownImage.setImageResource(resId);
  }

  /**
   * Shows the countdown image and passes countDownSeconds to both the subscription and
   * lifecycleHelper.
   */
  @Override
  public void a(q.b.c countdownSubscription) {
    activity.countdownImage.setVisibility(View.VISIBLE);
    countdownSubscription.a(activity.countDownSeconds);
    activity.lifecycleHelper.start(activity.countDownSeconds);
  }
}
