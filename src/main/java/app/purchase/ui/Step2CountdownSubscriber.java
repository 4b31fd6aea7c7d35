/*
 * Drives the countdown before step two records. onSubscribe shows the countdown image and requests
 * the ticks, and each onNext shows the mipmap named for the remaining seconds. onComplete acts
 * only while the activity is still in STEP2_IS_COUNTING_DOWN. It starts recording into
 * tempEffect2.mp4 on the GL thread, switches the screen to its recording layout, gives the guide
 * view the source duration and moves the state to STEP2_IS_RECORDING. Unlike step one, the
 * countdown voice is stopped only after the state change.
 */
package app.purchase.ui;

import android.view.View;

import com.sylatec.magi.R;
import com.blankj.utilcode.util.FileUtils;

import app.ghost.view.AnimationDirection;
import app.ghost.view.GuideState;
import app.ghost.view.PlaybackState;

import java.io.File;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class Step2CountdownSubscriber implements Subscriber<Integer> {

  public final RecordActivity activity;

  public Step2CountdownSubscriber(RecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onComplete() {
    activity.countdownImage.setVisibility(View.INVISIBLE);
    // A countdown that finishes after the state has moved on only hides the image and starts
    // nothing.
    if (activity.recordState == RecordState.STEP2_IS_COUNTING_DOWN) {
      // True only for zoom IN; while recording, the renderer draws without filterPipeline.process
      // when this is true.
      activity.mRenderer.useFilter = (activity.ghostGuideView.getZoomState() == AnimationDirection.IN);
      // Same cache folder as step one, so both step files sit side by side for the merge.
      File file = new File(activity.getCacheDir() + "/tempEffectVideo","tempEffect2.mp4");
      // Deleting and then recreating the file makes every take start from an empty file.
      FileUtils.delete(file);
      FileUtils.createOrExistsFile(file);
      // startStep2Recording runs on the GL thread through queueEvent.
      activity.previewGlView.queueEvent(new StartStep2RecordingRunnable(activity,file));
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
      // Uses the step-two tips time, converted ×1000 for seekTo, so 4.2 becomes 4200.
      activity.lrcView
          .seekTo((long) (activity.effectBean.getNonNullTipsAppearTimeStep2() * 1000.0f));
      activity.ghostGuideView.setGuideState(GuideState.PLAYING);
      // The int cast truncates the duration, e.g. 12.8 becomes 12.
      activity.ghostGuideView.setDuration((int) activity.effectBean.getSourceDuration());
      activity.recordingController.setPlaybackState(PlaybackState.PLAYING);

      // From here, ProgressUpdateRunnable fills the bar after step one's share.
      activity.recordState = RecordState.STEP2_IS_RECORDING;
      activity.countDownVoice.stopCountDown();
    }
  }

  /**
   * A failed countdown returns to the idle state of this step, so the record button works again.
   */
  @Override
  public void onError(Throwable t) {
    activity.countdownImage.setVisibility(View.INVISIBLE);
    // Called before the state check, so the voice stops even when the state has already changed.
    activity.countDownVoice.stopCountDown();
    if (activity.recordState == RecordState.STEP2_IS_COUNTING_DOWN) {
      activity.showStep2IdleState();
    }
  }

  @Override
  public void onNext(Integer seconds) {
    // Builds the name from the tick value, e.g. 3 gives count_down_3; getIdentifier returns 0 when
    // no such mipmap exists.
    int resId = activity.getResources().getIdentifier("count_down_" + seconds, "mipmap",
        activity.getPackageName());
    activity.countdownImage.setImageResource(resId);
  }

  /**
   * Shows the countdown image and passes countDownSeconds to both the subscription and
   * countDownVoice.
   */
  @Override
  public void onSubscribe(Subscription countdownSubscription) {
    activity.countdownImage.setVisibility(View.VISIBLE);
    // Under Reactive Streams, a request of zero or less must be signalled as an error, which would
    // end up in onError.
    countdownSubscription.request(activity.countDownSeconds);
    activity.countDownVoice.playCountDown(activity.countDownSeconds);
  }
}
