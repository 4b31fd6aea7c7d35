/*
 * Sets the progress bar to a 0–100 share of the whole two-step recording. Step one fills
 * sourceDuration/(sourceDuration+step-two duration) of the bar and step two fills the rest; in any
 * other state the bar is left as it is.
 */
package app.purchase.ui;

public class ProgressUpdateRunnable implements Runnable {

  public final Float progress;
  public final RecordActivity activity;

  public ProgressUpdateRunnable(RecordActivity activity, Float progress) {
    this.activity = activity;
    this.progress = progress;
  }

  @Override
  public void run() {
    // Example: source 10, step two 5, progress 0.6 gives 0.6*10/15*100 = 40.
    if (activity.recordState == RecordState.STEP1_IS_RECORDING) {
      activity.progressBar.setProgress((int) (progress * activity.effectBean.getSourceDuration()
          / (activity.effectBean.getSourceDuration() + activity.effectBean
          .getNonNullSourceStep2Duration()) * 100));
    }

    if (activity.recordState == RecordState.STEP2_IS_RECORDING) {
      // Step one's full share comes first: the same numbers give (10+0.6*5)/15*100 ≈ 86.7, which
      // the int cast truncates to 86.
      activity.progressBar.setProgress((int) ((activity.effectBean.getSourceDuration() + progress
          * activity.effectBean.getNonNullSourceStep2Duration()) / (
          activity.effectBean.getSourceDuration() + activity.effectBean
              .getNonNullSourceStep2Duration()) * 100));
    }
  }
}
