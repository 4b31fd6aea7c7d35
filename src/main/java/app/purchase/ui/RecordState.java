/*
 * Recording-screen states for two steps, each with idle, countdown, recording and finished phases.
 */
package app.purchase.ui;

public enum RecordState {
  STEP1_IDLE,
  STEP1_IS_RECORDING,
  STEP1_IS_COUNTING_DOWN,
  STEP1_FINISH_RECORD,
  STEP2_IDLE,
  STEP2_IS_COUNTING_DOWN,
  STEP2_IS_RECORDING,
  STEP2_FINISH_RECORD
}
