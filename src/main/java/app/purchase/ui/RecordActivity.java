/*
 * Runs a one- or two-step camera recording screen. It opens the legacy Camera, draws its frames
 * through a GLSurfaceView renderer that also feeds a video encoder, and counts down before each
 * take. Finished takes play in a preview, and saving merges the guide audio in; in combine mode
 * (needCombine == 1) it also joins the two takes. recordState is the shared state machine: the
 * show*State methods set it together with view visibility, and the button handler, onPause,
 * onRecordFinished and resetRecording branch on it. The camera comes up through
 * openCameraIfPermitted, openCamera and initRenderer, and stopRecordingAndRelease tears it down.
 * Renderer messages return to the main thread through CameraHandler.
 */
package app.purchase.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sylatec.magi.R;
import com.sylatec.magi.models.data.EffectBean;
import com.sylatec.magi.ui.MainActivity;
import com.sylatec.magi.view.MediaGuideView;
import com.sylatec.magi.view.SelectTimerCountDownView;
import com.sylatec.magi.view.TextureVideoView;
import com.sylatec.magi.view.lrcview.LrcView;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.crashlytics.android.Crashlytics;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.trello.rxlifecycle3.android.ActivityEvent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import ads.mediation.AdEventListener;
import ads.mediation.AdsManager;
import app.ui.dialog.BaseActivity;
import app.config.AppConfigLoader;
import app.video.core.encoder.VideoEncoder;
import app.video.core.encoder.VideoProcessor;
import app.gl.program.FilterPipeline;
import app.prefs.AnalyticsTracker;
import app.prefs.AppPreferences;
import app.prefs.CountDownVoice;
import app.prefs.PreferencesKt;
import app.prefs.StoragePaths;
import app.video.core.util.VideoMerger;
import app.ghost.view.CountDownListener;
import app.ghost.view.GuideMediaView;
import app.ghost.view.GuideState;
import app.ghost.view.PlaybackState;
import app.ghost.view.RecordingController;

/**
 * Listens for camera frames to schedule redraws, for encoder completion to move finished takes
 * into the preview, and for runtime permission results. Subclasses supply the control layout, the
 * capture surface and the hook that runs once a surface texture arrives.
 */
public abstract class RecordActivity extends BaseActivity implements SurfaceTexture.OnFrameAvailableListener,
		VideoEncoder.Listener, EasyPermissions.PermissionCallbacks {

	public Camera mCamera;
	public CameraSurfaceRenderer mRenderer;
	public CameraHandler mCameraHandler;
	public VideoEncoder mVideoEncoder;
	/**
	 * Camera preview size as reported by the camera parameters, in the camera's landscape
	 * orientation; initRenderer swaps it for a portrait surface.
	 */
	public int mPreviewWidth;
	public int mPreviewHeight;
	/**
	 * Copied into the renderer's outputSize by initRenderer.
	 */
	public int mOutputWidth;
	public int mOutputHeight;
	/**
	 * Size of the capture view; it is the target for choosePreviewSize and becomes the renderer's
	 * previewSize.
	 */
	public int surfaceWidth;
	public int surfaceHeight;
	/**
	 * Overwritten from preferences in onCreate; switchCamera toggles it and writes it back so the
	 * next screen opens the same camera.
	 */
	public boolean frontFacing = true;
	/**
	 * Number of countdown ticks; with 6 the displayed values run 5, 4, 3, 2, 1, 0.
	 */
	public int countDownSeconds = 6;
	public CountDownVoice countDownVoice;
	public EffectBean effectBean;
	/**
	 * Cold stream: each subscribe in onRecordButtonClick starts a fresh countdown, and the PAUSE
	 * binding ends it when the screen pauses.
	 */
	public Flowable<Integer> countDownStream;
	/**
	 * Stopped by stopRecordingAndRelease and released in onDestroy; it exists from construction,
	 * so onDestroy can release it even when onCreate bailed out.
	 */
	public MediaPlayer mediaPlayer = new MediaPlayer();
	public RecordingController recordingController;
	/**
	 * Drives every branch of the recording flow; it moves from STEP1 through IDLE,
	 * IS_COUNTING_DOWN, IS_RECORDING and FINISH_RECORD, and in combine mode continues through the
	 * same STEP2 states.
	 */
	public RecordState recordState = RecordState.STEP1_IDLE;
	/**
	 * Called by CameraHandler after recordingController has been bound to the incoming texture.
	 */
	public abstract void onSurfaceReady(SurfaceTexture st);
	public GLSurfaceView previewGlView;
	public TextView switchText;
	public TextView timeChooseText;
	public TextView guideText;
	public ProgressBar progressBar;
	public ImageButton switchButton;
	public ImageButton recordButton;
	public ImageButton timeChooseButton;
	public ImageButton guideButton;
	public ImageButton backButton;
	public TextView guideTips;
	public MediaGuideView guideView;
	public GuideMediaView ghostGuideView;
	public SelectTimerCountDownView countDownView;
	public LrcView lrcView;
	public ImageView countdownImage;
	public View splitView;
	public TextureVideoView videoView;
	public ImageButton deletePreviewButton;
	public ImageButton cancelButton;
	public TextView titleText;
	public TextView deleteText;

	public boolean isPreviewReady() {
		// The controller owns the flag; this only exposes it to callers.
		return recordingController.getPreviewReady();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The controller, the saved camera facing and both abstract setup hooks run before the
		// EffectBean check, so subclass setup cannot rely on effectBean being set.
		super.onCreate(savedInstanceState);
		AdsManager.INSTANCE.onResume();
		countDownVoice = new CountDownVoice(this);
		recordingController = new RecordingController(this);
		frontFacing = PreferencesKt.getCameraIsFacingFront(AppPreferences.INSTANCE);
		initRecordControls();
		initCaptureSurface();
		effectBean = (EffectBean) getIntent().getSerializableExtra("EffectBean");
		// Without an EffectBean no view field below is assigned; onDestroy, onPause and onResume
		// test effectBean for this case.
		if(effectBean == null) {
			finish();
			return;
		}
		countDownSeconds = PreferencesKt.getTimerCountDown(AppPreferences.INSTANCE);
		mVideoEncoder = new VideoEncoder();
		mVideoEncoder.setListener(this);
		mCameraHandler = new CameraHandler(this);
		guideButton = findViewById(R.id.guide_button);
		guideText = findViewById(R.id.guide_text);
		switchText = findViewById(R.id.switch_text);
		timeChooseText = findViewById(R.id.time_choose_text);
		timeChooseButton = findViewById(R.id.time_choose_button);
		guideTips = findViewById(R.id.guide_tips);
		backButton = findViewById(R.id.back_button);
		cancelButton = findViewById(R.id.cancel_record);
		videoView = findViewById(R.id.preview_surfaceView);
		ghostGuideView = findViewById(R.id.cstv_ghost);
		ghostGuideView.setGuideImagePath(effectBean.getGuideKeyFrameUrl());
		ghostGuideView.setGuideVideoPath(effectBean.getGuideUrl());
		recordingController.setSourceUrl(effectBean.getSourceUrl());
		recordingController.setListener(new SourceEndFunction(this));
		recordingController.setProgressFunction(new ProgressFunction(this));
		deletePreviewButton = findViewById(R.id.delete_preview);
		deleteText = findViewById(R.id.text_delete);
		titleText = findViewById(R.id.title);
		countDownView = findViewById(R.id.csv_count_down);
		// The picker starts at one less than the tick count, matching the first value the
		// countdown shows.
		countDownView.setOriginCount(countDownSeconds - 1);
		countDownView.setCount(countDownSeconds - 1);
		countDownView.setCountDownInterface(new TimerCountDownListener(this));
		guideView = findViewById(R.id.csv_media_guide);
		guideView.setMediaPath(effectBean.getGuideUrl());
		previewGlView = findViewById(R.id.cameraPreview_surfaceView);
		previewGlView.setEGLContextClientVersion(2);
		progressBar = findViewById(R.id.progress);
		progressBar.setMax(100);
		splitView = findViewById(R.id.view_splite);
		// The split marker only means something when two takes are combined; it is positioned
		// after layout because the progress bar width is still zero at this point.
		if(effectBean.getNeedCombine() == 1) {
			splitView.post(this::alignProgressMarker);
		} else {
			splitView.setVisibility(View.INVISIBLE);
		}
		switchButton = findViewById(R.id.switch_button);
		switchButton.setOnClickListener(this::switchCamera);
		recordButton = findViewById(R.id.record_button);
		recordButton.setOnClickListener(this::onRecordButtonClick);

		lrcView = findViewById(R.id.guide_lrc_view);
		lrcView.setLrc(effectBean.getLyrics());
		countdownImage = findViewById(R.id.countdown_image);
		// intervalRange emits 0 through countDownSeconds-1, the first at once and then one per
		// second, on the computation scheduler; the mapper turns tick i into countDownSeconds-1-i
		// and results arrive on the main thread. The tick count is read here, once.
		countDownStream = Flowable.intervalRange(0L, countDownSeconds, 0L, 1L, TimeUnit.SECONDS)
				.map(new CountdownValueMapper(this))
				.subscribeOn(Schedulers.computation())
				.observeOn(AndroidSchedulers.mainThread())
				.compose(this.<Integer>bindUntilEvent(ActivityEvent.PAUSE));
		cancelButton.setOnClickListener(this::onStopRecordClick);
		timeChooseButton.setOnClickListener(this::onTimerClick);
		guideButton.setOnClickListener(this::onGuideClick);
		deletePreviewButton.setOnClickListener(this::onDeleteClick);
		backButton.setOnClickListener(this::onBackClick);
		// Puts every view into the step 1 starting layout and sets recordState to STEP1_IDLE.
		showIdleState();
		AnalyticsTracker.INSTANCE.logEnterRecordingScreen(effectBean.getEffectName());
	}

	public abstract void initCaptureSurface();

	public abstract void initRecordControls();

	public void configureStep1Media() {
		// Same cache path the step 1 save branch reads as the recorded take; the guide audio is
		// set as the preview's sound.
		File tempFile1 = new File(getCacheDir() + "/tempEffectVideo", "tempEffect1.mp4");
		videoView.setStep1MediaPath(tempFile1.getPath());
		videoView.setAudioPath(effectBean.getGuideUrl());
		videoView.prepare();
	}

	public void configureMediaPaths() {
		// Combine-mode preview: both takes from the cache folder, played with the single guide
		// audio track.
		File tempFile1 = new File(getCacheDir() + "/tempEffectVideo", "tempEffect1.mp4");
		File tempFile2 = new File(getCacheDir() + "/tempEffectVideo", "tempEffect2.mp4");
		videoView.setStep1MediaPath(tempFile1.getPath());
		videoView.setStep2MediaPath(tempFile2.getPath());
		videoView.setAudioPath(effectBean.getGuideUrl());
		videoView.prepare();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Released before the EffectBean check because it is created with the activity, not in
		// onCreate.
		mediaPlayer.release();
		if (effectBean == null) {
			// onCreate finished the screen before any view was set up.
			return;
		}
		videoView.release();
		// Clearing the weak reference makes any CameraHandler message still queued a no-op instead
		// of touching a destroyed activity.
		mCameraHandler.mWeakActivity.clear();
		ghostGuideView.releasePlayer();
		MediaPlayer player = recordingController.getMediaPlayer();
		if (player != null) {
			player.release();
		}
		Surface surface = recordingController.getSurface();
		if (surface != null) {
			surface.release();
		}
		guideView.release();
		AdsManager.INSTANCE.onDestory();
	}

	@Override
	public void onPause() {
		if (effectBean == null) {
			super.onPause();
			return;
		}
		// Finished states keep their state across a pause. Any other state releases the camera and
		// loses the take in progress: step 1 states return to step 1 idle, and step 2 states return
		// to step 2 idle, keeping step 1's clip.
		if(!(recordState == RecordState.STEP1_FINISH_RECORD || recordState == RecordState.STEP2_FINISH_RECORD)) {
			stopRecordingAndRelease();
			// Drops queued renderer messages so none reach a camera that has just been released.
			mCameraHandler.removeCallbacksAndMessages(null);
			if(recordState == RecordState.STEP1_IDLE || recordState == RecordState.STEP1_IS_COUNTING_DOWN
					|| recordState == RecordState.STEP1_IS_RECORDING || recordState == RecordState.STEP1_FINISH_RECORD) {
				showIdleState();
			} else {
				showStep2IdleState();
			}
		}
		guideView.onPause();
		videoView.onPause();
		// Stops any countdown voice still playing; the countdown stream itself ends through its
		// PAUSE binding.
		countDownVoice.stopCountDown();
		super.onPause();
	}


	@Override
	public void onResume() {
		super.onResume();
		if (effectBean == null) {
			return;
		}
		// Only idle states reopen the camera; finished states show the recorded preview instead.
		// onPause has already returned any counting or recording state to an idle state.
		countDownView.setClickable(false);
		if(recordState == RecordState.STEP1_IDLE || recordState == RecordState.STEP2_IDLE) {
			openCameraIfPermitted();
		}
		guideView.onResume();
		videoView.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		// An open guide overlay consumes the first back press.
		if(guideView.isShowing()) {
			guideView.setVisibility(View.INVISIBLE);
			guideView.hide();
			return;
		}
		// With no UI parameters config there is no ad percentage, so the screen is left directly.
		if(AppConfigLoader.INSTANCE.getCachedConfig().getUi_params_config() == null) {
			openMainActivity();
			return;
		}
		// nextInt(100) gives 0 to 99, so a configured percent of 30 shows the exit ad on about 30
		// of every 100 back presses. Every ad outcome ends in openMainActivity.
		if (new Random().nextInt(100) < AppConfigLoader.INSTANCE.getCachedConfig().getUi_params_config().getBackGuidePreviewShowIntPercent()) {
			AdsManager ads = AdsManager.INSTANCE;
			ads.showVideoAd(ads.getTypeVideo(), "", new AdEventListener() {
				@Override
				public void onAdReset() {
					try {
						openMainActivity();
					} catch (Exception e) {
					}
				}

				@Override
				public void onAdClosed(String result) {
					try {
						// An impression is logged only when the ad closed after actually showing.
						if (!result.equals(AdsManager.notImpressionClose)) {
							AnalyticsTracker tracker = AnalyticsTracker.INSTANCE;
							tracker.logEvent("mopubIntAdExitImpression", new HashMap<>());
							tracker.logMopubIntAdImpression("Exit");
						}
						openMainActivity();

					} catch (Exception e) {
					}
				}
			});
		} else {
			openMainActivity();
		}

	}

	public final void openMainActivity() {
		// The record screen finishes after starting MainActivity, so it does not stay on the back
		// stack.
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("showAdFreeDialog", true);
		startActivity(intent);
		finish();
	}

	@Override
	public void onFrameAvailable(SurfaceTexture st) {
		// The GL view renders only when dirty, so each camera frame requests exactly one draw.
		previewGlView.requestRender();
	}

	@Override
	public boolean hasTitleBar() {
		return false;
	}

	/**
	 * 初始化CameraSurfaceRenderer，并设置预览、录制和输出尺寸
	 */
	public final void initRenderer() {
		// The renderer is created and attached once; later calls, such as from switchCamera, only
		// refresh mirroring and sizes.
		if (mRenderer == null) {
			mRenderer = new CameraSurfaceRenderer(mCameraHandler, mVideoEncoder, this);
			mRenderer.useOldFilter = effectBean.getUseOldFilter();
			mRenderer.recorder = mVideoEncoder;

			previewGlView.setVisibility(View.VISIBLE);
			previewGlView.setRenderer(mRenderer);
			previewGlView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}

		// The front camera's image is mirrored in both pipelines.
		mRenderer.mirrored = frontFacing;
		mRenderer.previewSize = new Point(surfaceWidth, surfaceHeight);
		// A portrait surface swaps the landscape preview size: a 1080x1920 surface with a
		// 1920x1080 preview records at 1080x1920.
		if (surfaceHeight > surfaceWidth) {
			mRenderer.recordSize = new Point(mPreviewHeight, mPreviewWidth);
		} else {
			mRenderer.recordSize = new Point(mPreviewWidth, mPreviewHeight);
		}
		mRenderer.outputSize = new Point(mOutputWidth, mOutputHeight);
	}

	@Override
	public void onRecordFinished() {
		// The encoder reports completion here, and the UI work is moved to the main thread. In
		// combine mode only step 2 counts; otherwise only step 1 does. A finished take is loaded
		// into the preview now that its file is complete; a take still recording is reset.
		if(effectBean.getNeedCombine() == 1) {
			if(recordState == RecordState.STEP2_FINISH_RECORD) {
				runOnUiThread(new ConfigureMediaPathsRunnable(this));
			} else if(recordState == RecordState.STEP2_IS_RECORDING) {
				runOnUiThread(this::resetRecording);
			}
		} else {
			if(recordState == RecordState.STEP1_FINISH_RECORD) {
				runOnUiThread(new FinishRecordRunnable(this));
			} else if(recordState == RecordState.STEP1_IS_RECORDING) {
				runOnUiThread(this::resetRecording);
			}
		}
	}

	// --- Camera --

	public final void openCamera(boolean front, final int viewWidth, final int viewHeight) {
		// Callers release the held camera and set mCamera to null before calling again; a second
		// open is refused.
		if (mCamera != null) {
			throw new RuntimeException("camera already initialized");
		}
		try {
			Camera.CameraInfo info = new Camera.CameraInfo();

			// 只尝试第一个朝向匹配的摄像头
			int numCameras = Camera.getNumberOfCameras();
			// Only the first camera with the wanted facing is tried; if that open throws, mCamera
			// stays null and the default open below is used.
			for (int i = 0; i < numCameras; i++) {
				Camera.getCameraInfo(i, info);
				if (front) {
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
						try {
							mCamera = Camera.open(i);
						} catch (Exception e) {
						}
						break;
					}
				} else {
					if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
						try {
							mCamera = Camera.open(i);
						} catch (Exception e) {
						}
						break;
					}
				}
			}

			// Camera.open() with no index opens the first back-facing camera, so the fallback
			// always ends on the back camera.
			if (mCamera == null) {
				Log.d(TAG, "No front-facing camera found; opening default");
				mCamera = Camera.open();
			}
			if (mCamera == null) {
				throw new RuntimeException("Unable to open camera");
			}

			Camera.Parameters parms = mCamera.getParameters();

			// Preview size, recording hint and continuous video focus are applied only for the
			// back camera; the front camera keeps its default parameters.
			if(!front) {
				try {
					choosePreviewSize(parms, viewWidth, viewHeight);
					parms.setRecordingHint(true);
					parms.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO); //自动对焦
					mCamera.setParameters(parms);
				} catch (Exception e) {
					Crashlytics.log(e.getLocalizedMessage());
				}

			}


			// Copies the upper end of the current FPS range into both ends of parms, for example
			// [15000, 30000] becomes [30000, 30000].
			int[] range = new int[2];
			Camera.Size previewSize = parms.getPreviewSize();
			parms.getPreviewFpsRange(range);
			parms.setPreviewFpsRange(range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX], range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
			// For the back camera this is the size choosePreviewSize picked; initRenderer uses it
			// for the record size.
			mPreviewWidth = previewSize.width;
			mPreviewHeight = previewSize.height;
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Natural portrait rotation turns the preview by 90 degrees; the 90 degree rotation
			// uses 0, and other rotations keep the current orientation.
			if (display.getRotation() == Surface.ROTATION_0) {
				mCamera.setDisplayOrientation(90);
			} else if (display.getRotation() == Surface.ROTATION_90) {
				mCamera.setDisplayOrientation(0);
			}
		} catch (Exception ignore) {
		}

		try {
			mCamera.reconnect();
		} catch (Exception e) {

		}
	}

	/**
	 * Sets the supported preview size closest to the view, compared in the camera's landscape
	 * orientation: a 1080x1920 portrait view gets 1920x1080 when the camera offers it.
	 */
	public static void choosePreviewSize(Camera.Parameters parms, int viewWidth, int viewHeight) {
		int width = Math.max(viewWidth, viewHeight);
		int height = Math.min(viewWidth, viewHeight);
		Camera.Size best = null;
		int bestDistance = Integer.MAX_VALUE;
		for (Camera.Size size : parms.getSupportedPreviewSizes()) {
			// Distance is the summed difference of both sides, and ties keep the earlier size. For
			// a 1920x1080 target, 1280x720 scores 1000 and 1920x1088 scores 8. An empty list
			// leaves the preview size unchanged.
			int distance = Math.abs(size.width - width) + Math.abs(size.height - height);
			if (distance < bestDistance) {
				best = size;
				bestDistance = distance;
			}
		}
		if (best != null) {
			parms.setPreviewSize(best.width, best.height);
		}
	}

	public void switchCamera(View view) {
		// Unlike openCameraIfPermitted this does not check the camera permission, and it reuses
		// the renderer, refreshing only its mirroring and sizes for the new camera.
		frontFacing = !frontFacing;
		if(mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		openCamera(frontFacing, surfaceWidth, surfaceHeight);
		initRenderer();
		previewGlView.onPause();
		previewGlView.onResume();
		PreferencesKt.setCameraIsFacingFront(AppPreferences.INSTANCE, frontFacing);
	}

	public void onRecordButtonClick(View view) {
		// Taps during a countdown are ignored so a second countdown cannot start.
		if(recordState == RecordState.STEP1_IS_COUNTING_DOWN || recordState == RecordState.STEP2_IS_COUNTING_DOWN) {
			return;
		}
		switch (recordState) {
			case STEP1_IDLE:
				if(mRenderer != null) {
					// Clears any overlay left from an earlier take before step 1 starts again.
					mRenderer.overlayBitmap = null;
				}
				AnalyticsTracker.INSTANCE.logStartRecord(effectBean.getEffectName());
				switchButton.setVisibility(View.INVISIBLE);
				switchText.setVisibility(View.INVISIBLE);
				timeChooseButton.setVisibility(View.INVISIBLE);
				timeChooseText.setVisibility(View.INVISIBLE);
				guideButton.setVisibility(View.INVISIBLE);
				guideText.setVisibility(View.INVISIBLE);
				backButton.setVisibility(View.INVISIBLE);

				// Ticks are delivered on the main thread after this method returns, so recordState
				// is already STEP1_IS_COUNTING_DOWN when the subscriber sees the first value.
				countDownStream.subscribe(new Step1CountdownSubscriber(this));
				recordState = RecordState.STEP1_IS_COUNTING_DOWN;
				break;
			case STEP2_IDLE:
				switchButton.setVisibility(View.INVISIBLE);
				switchText.setVisibility(View.INVISIBLE);
				timeChooseButton.setVisibility(View.INVISIBLE);
				timeChooseText.setVisibility(View.INVISIBLE);
				guideButton.setVisibility(View.INVISIBLE);
				guideText.setVisibility(View.INVISIBLE);
				backButton.setVisibility(View.INVISIBLE);
				deletePreviewButton.setVisibility(View.INVISIBLE);
				deleteText.setVisibility(View.INVISIBLE);

				countDownStream.subscribe(new Step2CountdownSubscriber(this));
				recordState = RecordState.STEP2_IS_COUNTING_DOWN;
				break;
			// The state is changed before stopRecordingAndRelease stops the encoder, so
			// onRecordFinished finds a finished state and loads the preview. In combine mode the
			// camera then reopens for step 2.
			case STEP1_IS_RECORDING:
				if(effectBean.getNeedCombine() == 1) {
					showStep2IdleState();
					stopRecordingAndRelease();
					openCameraIfPermitted();
				} else {
					showFinishedState();
					stopRecordingAndRelease();
				}
				AnalyticsTracker.INSTANCE.logEndOfRecording(effectBean.getEffectName());
				break;
			case STEP2_IS_RECORDING:
				showStep2FinishedState();
				stopRecordingAndRelease();
				break;
			case STEP2_FINISH_RECORD:
				// Without storage permission the save stops here; onPermissionsGranted acts only
				// on the camera code, so the user taps again after granting.
				if(!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					EasyPermissions.requestPermissions(this, getString(R.string.permission_request_for_storage), PERMISSION_WRITE_EXTERNAL,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
					return;
				}
				final String effectName = effectBean.getEffectName();
				AnalyticsTracker.INSTANCE.logSaveEffectVideo(effectName);
				final KProgressHUD dialog = new KProgressHUD(this);
				dialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
				dialog.setLabel("generating...");
				dialog.setCancellable(false);
				dialog.setAnimationSpeed(2);
				dialog.setDimAmount(0.5f);
				dialog.show();
				final File file1 = new File(getCacheDir() + "/tempEffectVideo", "tempEffect1.mp4");
				final String dirPath = StoragePaths.INSTANCE.resolvePath("/MagicPlus/");
				FileUtils.createOrExistsDir(dirPath);
				// Output names carry the current time so repeated saves do not overwrite each
				// other.
				final File saveFile = new File(dirPath, "magicPlus" + System.currentTimeMillis() + ".mp4");
				final File guidFile = new File(effectBean.getGuideUrl());
				FileUtils.createOrExistsFile(saveFile);
				final File guideStep2 = new File(dirPath, "magicPlusStep2" + System.currentTimeMillis() + ".mp4");
				FileUtils.createOrExistsFile(guideStep2);
				final File guideStep2File = new File(getCacheDir() + "/tempEffectVideo", "tempEffect2.mp4");
				// One-element holder passed to the subscriber for the saved path.
				final String [] path = new String[1];
				AnalyticsTracker tracker = AnalyticsTracker.INSTANCE;
				if(!PreferencesKt.isVip(AppPreferences.INSTANCE)) {
					tracker.mopubIntAdSaveClick();
				}
				// The ad observable is subscribed on the main thread and its completion moves to
				// the io scheduler, so concatWith starts the save work there only after the ad
				// finishes; results come back on the main thread.
				Observable.create(new ShowSaveAdAction(this)).observeOn(Schedulers.io())
						.concatWith(Observable.create(new SaveVideoFilesAction(this, file1, guidFile, saveFile, guideStep2File, guideStep2)))
						.subscribeOn(AndroidSchedulers.mainThread())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new SharePathSubscriber(this, path, dialog));
				break;
			case STEP1_FINISH_RECORD:
				if(!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					EasyPermissions.requestPermissions(this, getString(R.string.permission_request_for_storage), PERMISSION_WRITE_EXTERNAL,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
					return;
				}
				final String effectName2 = effectBean.getEffectName();
				AnalyticsTracker.INSTANCE.logSaveEffectVideo(effectName2);
				final KProgressHUD dialog2 = new KProgressHUD(this);
				dialog2.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
				dialog2.setLabel("generating...");
				dialog2.setCancellable(false);
				dialog2.setAnimationSpeed(2);
				dialog2.setDimAmount(0.5f);
				dialog2.show();
				final File file3 = new File(getCacheDir() + "/tempEffectVideo", "tempEffect1.mp4");
				// Only the last folder level is created here, unlike the step 2 branch, which
				// creates the whole path.
				final String dirPath2 = StoragePaths.INSTANCE.resolvePath("MagicPlus/MyVideos/");
				final File file4 = new File(dirPath2);
				if (!file4.exists()) {
					file4.mkdir();
				}
				final File saveFile2 = new File(dirPath2, "magicPlus" + System.currentTimeMillis() + ".mp4");
				final File guidFile2 = new File(effectBean.getGuideUrl());
				FileUtils.createOrExistsFile(saveFile2);
				final String[] path2 = new String[1];
				// Same ordering as the combine save: the ad step runs first, then the single-take
				// save on the io scheduler, with the result delivered on the main thread.
				Observable.create(new ShowSaveVideoAdAction(this)).observeOn(Schedulers.io())
						.concatWith(Observable.create(new SaveOutputAction(file3, guidFile2, saveFile2)))
						.subscribeOn(AndroidSchedulers.mainThread())
						.observeOn(AndroidSchedulers.mainThread()).subscribe(new ShareFileSubscriber(this, path2, saveFile2, dialog2));
				break;
			default:
				break;
		}
	}


	/**
	 * 切换时间点击事件
	 * @param view
	 */
	public void onTimerClick(View view) {
		countDownView.toggle();
	}

	public void onGuideClick(View view) {
		// Hidden again by the first back press in onBackPressed.
		guideView.setVisibility(View.VISIBLE);
		guideView.show();
	}

	public void onBackClick(View view) {
		onBackPressed();
	}

	public final void showIdleState() {
		// The split marker is shown only in combine mode.
		if(effectBean.getNeedCombine() == 1) {
			splitView.setVisibility(View.VISIBLE);
		} else {
			splitView.setVisibility(View.INVISIBLE);
		}
		progressBar.setVisibility(View.VISIBLE);
		videoView.setVisibility(View.INVISIBLE);
		switchButton.setVisibility(View.VISIBLE);
		switchText.setVisibility(View.VISIBLE);
		timeChooseButton.setVisibility(View.VISIBLE);
		timeChooseText.setVisibility(View.VISIBLE);
		guideButton.setVisibility(View.VISIBLE);
		guideText.setVisibility(View.VISIBLE);
		guideTips.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);
		titleText.setVisibility(View.INVISIBLE);
		deletePreviewButton.setVisibility(View.INVISIBLE);
		deleteText.setVisibility(View.INVISIBLE);
		ghostGuideView.setGuideState(GuideState.IDLE);
		recordingController.setPlaybackState(PlaybackState.IDLE);
		// Source URL, key frame, lyrics and tips all go back to their step 1 values, and progress
		// restarts at 0.
		recordingController.setSourceUrl(effectBean.getSourceUrl());
		ghostGuideView.setGuideImagePath(effectBean.getGuideKeyFrameUrl());
		videoView.reset();
		recordButton.setImageResource(R.mipmap.ic_record);
		lrcView.clear();
		lrcView.setLrc(effectBean.getLyrics());
		guideTips.setText(effectBean.getTipsText());
		progressBar.setProgress(0);
		recordState = RecordState.STEP1_IDLE;
	}

	public final void showStep2IdleState(){
		splitView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		videoView.setVisibility(View.INVISIBLE);
		switchButton.setVisibility(View.VISIBLE);
		switchText.setVisibility(View.VISIBLE);
		timeChooseButton.setVisibility(View.VISIBLE);
		timeChooseText.setVisibility(View.VISIBLE);
		guideButton.setVisibility(View.VISIBLE);
		guideText.setVisibility(View.VISIBLE);
		guideTips.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);
		titleText.setVisibility(View.INVISIBLE);
		deletePreviewButton.setVisibility(View.VISIBLE);
		deleteText.setVisibility(View.VISIBLE);
		ghostGuideView.setGuideState(GuideState.IDLE);
		recordingController.setPlaybackState(PlaybackState.IDLE);
		// Step 2 swaps in its own source, key frame, lyrics and tips while keeping step 1's take.
		recordingController.setSourceUrl(effectBean.getSourceStep2Url());
		ghostGuideView.setGuideImagePath(effectBean.getGuideStep2KeyFrameUrl());
		videoView.reset();
		recordButton.setImageResource(R.mipmap.ic_record);
		lrcView.clear();
		lrcView.setLrc(effectBean.getLyricsStep2());
		guideTips.setText(effectBean.getTipsTextStep2());
		recordState = RecordState.STEP2_IDLE;
		long step1Duration = effectBean.getSourceDuration();
		long step2Duration = effectBean.getNonNullSourceStep2Duration();
		// Progress starts at step 1's share of the total: with 4000 and 6000 it shows 40. If both
		// durations are 0 the division gives NaN, which casts to 0.
		float progress = (step1Duration / (float)(step1Duration + step2Duration)) * 100f;
		progressBar.setProgress((int)progress);

	}

	public final void showFinishedState() {
		splitView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		videoView.setVisibility(View.VISIBLE);
		switchButton.setVisibility(View.INVISIBLE);
		switchText.setVisibility(View.INVISIBLE);
		timeChooseButton.setVisibility(View.INVISIBLE);
		timeChooseText.setVisibility(View.INVISIBLE);
		guideButton.setVisibility(View.INVISIBLE);
		guideText.setVisibility(View.INVISIBLE);
		guideTips.setVisibility(View.INVISIBLE);
		backButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);
		titleText.setVisibility(View.VISIBLE);
		deletePreviewButton.setVisibility(View.VISIBLE);
		deleteText.setVisibility(View.VISIBLE);
		// The finish icon marks that the next tap takes the save branch for this state.
		recordButton.setImageResource(R.mipmap.ic_record_finish);
		ghostGuideView.setGuideState(GuideState.IDLE);
		recordingController.setPlaybackState(PlaybackState.IDLE);
		// The preview, back and delete controls are shown; the recording controls are hidden.
		recordState = RecordState.STEP1_FINISH_RECORD;
	}

	public final void showStep2FinishedState() {
		splitView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		videoView.setVisibility(View.VISIBLE);
		switchButton.setVisibility(View.INVISIBLE);
		switchText.setVisibility(View.INVISIBLE);
		timeChooseButton.setVisibility(View.INVISIBLE);
		timeChooseText.setVisibility(View.INVISIBLE);
		guideButton.setVisibility(View.INVISIBLE);
		guideText.setVisibility(View.INVISIBLE);
		guideTips.setVisibility(View.INVISIBLE);
		backButton.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);
		titleText.setVisibility(View.VISIBLE);
		deletePreviewButton.setVisibility(View.VISIBLE);
		deleteText.setVisibility(View.VISIBLE);
		recordButton.setImageResource(R.mipmap.ic_record_finish);
		ghostGuideView.setGuideState(GuideState.IDLE);
		recordingController.setPlaybackState(PlaybackState.IDLE);
		// Same layout as the step 1 finish; the state makes the next tap run the combine save.
		recordState = RecordState.STEP2_FINISH_RECORD;
	}

	public void onDeleteClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
		builder.setMessage(R.string.delete_segment);
		builder.setPositiveButton(R.string.confirm, this::onDeleteConfirm);
		builder.setNegativeButton(R.string.cancel, null);
		// The dialog can only be closed with its buttons; confirming runs onDeleteConfirm.
		builder.setCancelable(false);
		builder.show();
	}

	public void resetRecording() {
		// Ends a take that is still recording as if the user had stopped it, for example when
		// onRecordFinished sees a recording state. The first combine branch leaves STEP2_IDLE, so
		// the second check cannot also fire in the same call.
		if(effectBean.getNeedCombine() == 1) {
			if(recordState == RecordState.STEP1_IS_RECORDING) {
				showStep2IdleState();
				stopRecordingAndRelease();
				// The encoder is stopped unconditionally after the state change, even though
				// stopRecordingAndRelease stopped it if it was recording.
				mVideoEncoder.stopRecording();
				openCameraIfPermitted();
			}
			if(recordState == RecordState.STEP2_IS_RECORDING) {
				showStep2FinishedState();
				stopRecordingAndRelease();
				mVideoEncoder.stopRecording();
			}
		} else {
			if(recordState == RecordState.STEP1_IS_RECORDING) {
				showFinishedState();
				stopRecordingAndRelease();
				mVideoEncoder.stopRecording();
			}
		}

	}

	/**
	 * 将引导音频分别合入两段录像，再把两段拼接成最终视频
	 */
	public void mergeStepVideos(File step1Video, File audio, File step1Output, File step2Video, File step2Output,
			ObservableEmitter<Object> emitter) throws Exception {
		// Step 1 gets 0L as the last argument.
		VideoProcessor.addAudio(step1Video.getPath(), audio.getPath(), step1Output.getPath(), 0L);
		// Step 2 gets step 1's source duration in place of step 1's 0L.
		VideoProcessor.addAudio(step2Video.getPath(), audio.getPath(), step2Output.getPath(), effectBean.getSourceDuration());
		List<String> paths = new ArrayList<>();
		paths.add(step1Output.getPath());
		paths.add(step2Output.getPath());
		final String dirPath = StoragePaths.INSTANCE.resolvePath("/MagicPlus/MyVideos/");
		FileUtils.createOrExistsDir(dirPath);
		File saveFile = new File(dirPath, "magicPlus" + System.currentTimeMillis() + ".mp4");
		// The merger is created on first use and kept in a shared static field for later saves.
		if (VideoMerger.instance == null) {
			VideoMerger.instance = new VideoMerger();
		}
		try {
			VideoMerger.instance.merge(paths, saveFile.getPath(), new PreviewStateListener(this, emitter, saveFile));
		} catch (Exception e) {
			// A failed merge leaves no partial video behind; the chain then reports the failure.
			saveFile.delete();
			throw e;
		}
	}

	/**
	 * 将引导音频合入录像，完成后通知下游
	 */
	public static void mergeAudio(File video, File audio, File output, ObservableEmitter<Object> emitter) throws Exception {
		// An exception from addAudio leaves this method before onNext; Observable.create turns it
		// into onError.
		VideoProcessor.addAudio(video.getPath(), audio.getPath(), output.getPath(), 0L);
		emitter.onNext(Boolean.TRUE);
		emitter.onComplete();
	}

	/**
	 * 按配置的概率先展示广告，否则直接完成
	 */
	public void showSaveAd(ObservableEmitter<Object> emitter) throws Exception {
		// Any failure, including a missing UI parameters config, completes the emitter so the save
		// chained after it still runs without an ad.
		try {
			// With a configured percent of 20, draws 0 to 19 show the ad, about one save in five.
			if (new Random().nextInt(100) < AppConfigLoader.INSTANCE.getCachedConfig().getUi_params_config().getSaveVideoShowIntPercent()) {
				AdsManager ads = AdsManager.INSTANCE;
				ads.showVideoAd(ads.getTypeVideo(), "", new AdEventForwarder(this, emitter));
			} else {
				emitter.onComplete();
			}
		} catch (Exception e) {
			emitter.onComplete();
		}
	}

	public void showSaveVideoAd(ObservableEmitter<Object> emitter) throws Exception {
		try {
			// Same draw and fallback as showSaveAd; only the listener that relays the ad result
			// differs.
			if (new Random().nextInt(100) < AppConfigLoader.INSTANCE.getCachedConfig().getUi_params_config().getSaveVideoShowIntPercent()) {
				AdsManager ads = AdsManager.INSTANCE;
				ads.showVideoAd(ads.getTypeVideo(), "", new AdEventForwarderAlt(this, emitter));
			} else {
				emitter.onComplete();
			}
		} catch (Exception e) {
			emitter.onComplete();
		}
	}

	public void startStep1Recording(File outputFile) {
		// Both steps hand their file to the renderer in the same way.
		mRenderer.startRecording(outputFile);
	}

	public void startStep2Recording(File outputFile) {
		mRenderer.startRecording(outputFile);
	}

	/**
	 * Runs on the GL thread via queueEvent. An oesTextureId and frameCount of -1 mark the renderer as
	 * needing fresh GL setup.
	 */
	public void releaseRenderer() {
		CameraSurfaceRenderer renderer = mRenderer;
		if (renderer.cameraTexture != null) {
			Log.d("CameraSurfaceRender", "renderer pausing -- releasing SurfaceTexture");
			renderer.cameraTexture.release();
			renderer.cameraTexture = null;
		}
		FilterPipeline filter = renderer.filterPipeline;
		if (filter != null) {
			filter.release(false);
			renderer.filterPipeline = null;
		}
		renderer.oesTextureId = -1;
		renderer.frameCount = -1;
	}

	public void updatePreviewSize() {
		// Queued onto the GL thread by openCameraIfPermitted once the view has resumed.
		mRenderer.setPreviewSize(mPreviewWidth, mPreviewHeight);
	}

	/**
	 * Called off the main thread, so the UI update is posted; the Kotlin caller gets Unit.
	 */
	public Unit onSourceEnd() {
		runOnUiThread(new ResetRecordingRunnable(this));
		return Unit.INSTANCE;
	}

	public Unit updateProgress(final Float progress) {
		// Progress reports arrive off the main thread, so the bar update is posted.
		runOnUiThread(new ProgressUpdateRunnable(this, progress));
		return Unit.INSTANCE;
	}

	public Integer toCountdownValue(Long countdownValue) throws Exception {
		// Tick 0 with 6 seconds shows 5, and the last tick, 5, shows 0.
		return (int) (countDownSeconds - countdownValue - 1);
	}

	public void onStopRecordClick(View view) {

		// Cancelling discards the take: the state returns to the same step's idle state before the
		// encoder stops, so onRecordFinished finds no state it acts on.
		if(recordState == RecordState.STEP1_IS_RECORDING) {
			showIdleState();
		} else if (recordState == RecordState.STEP2_IS_RECORDING){
			showStep2IdleState();
		}
		stopRecordingAndRelease();
		openCameraIfPermitted();
	}

	public final void startCameraPreview(SurfaceTexture st) {
		//开始摄像头图像捕获
		st.setOnFrameAvailableListener(this);
		try {
			mCamera.setPreviewTexture(st);
			mCamera.startPreview();
		} catch (Exception e) {
			// One retry with the same texture; a second failure leaves the preview stopped.
			try {
				mCamera.setPreviewTexture(st);
				mCamera.startPreview();
			} catch (Exception ex) {

			}
		}
	}

	public void alignProgressMarker() {
		int movedWidth = this.progressBar.getWidth();
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) splitView.getLayoutParams();
		long step1Duration = effectBean.getSourceDuration();
		// With a 1000 px bar, step 1 of 4000 and step 2 of 6000, the marker sits at 400 px minus 5
		// dp, centring it on the step boundary.
		params.leftMargin = (int) ((float)step1Duration / (float)(step1Duration + effectBean.getNonNullSourceStep2Duration()) * (float) movedWidth ) - SizeUtils.dp2px(5.0F);
		splitView.requestLayout();
	}

	private static final String TAG = "RecordActivity";
	/**
	 * Request codes that tell camera and storage results apart in the permission callbacks.
	 */
	private static final int PERMISSION_CAMERA = 0;
	private static final int PERMISSION_WRITE_EXTERNAL = 1;

	/**
	 * 权限被拒绝：相机权限被永久拒绝时引导用户去设置页，并关闭页面
	 */
	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Camera denial always closes the screen, after a toast and, if permanently denied, the
		// settings dialog. openCameraIfPermitted also routes a camera that cannot be opened here.
		if (requestCode == PERMISSION_CAMERA) {
			try{
				String rationale = getString(R.string.permission_request_for_camera);
				showToast(rationale);
			} catch (Exception e) {

			}
			if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
				new AppSettingsDialog.Builder(this).build().show();
			}
			finish();
		}
		// Storage denial only shows a toast; the screen stays usable.
		if (requestCode == PERMISSION_WRITE_EXTERNAL) {
			try {
				showToast(getString(R.string.permission_request_for_storage));
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 检查相机权限，已授权则打开相机并初始化渲染
	 */
	public final void openCameraIfPermitted() {
		// After a request the method returns, and a grant calls it again through
		// onPermissionsGranted.
		if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
			EasyPermissions.requestPermissions(this, getString(R.string.permission_request_for_camera), PERMISSION_CAMERA,
					Manifest.permission.CAMERA);
			return;
		}
		try {
			// A camera already held makes this a no-op, so calls from onResume, stop and delete do
			// not reopen it.
			if (mCamera == null) {
				openCamera(frontFacing, surfaceWidth, surfaceHeight);
				// openCamera swallows its own failures; a camera that could not be opened goes to
				// the fallback below.
				if (mCamera == null) throw new RuntimeException("Unable to open camera");
				initRenderer();
				previewGlView.onResume();
				// The preview size reaches the renderer on the GL thread after the view resumes.
				previewGlView.queueEvent(this::updatePreviewSize);
			}
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			List<String> permissions = new ArrayList<>();
			permissions.add(Manifest.permission.CAMERA);
			onPermissionsDenied(PERMISSION_CAMERA, permissions);
		}

	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		if (requestCode == PERMISSION_CAMERA) {
			// Storage grants resume nothing; the save tap must be repeated.
			openCameraIfPermitted();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

	}

	public final void stopRecordingAndRelease() {
		// Each step checks its own state, so repeated calls, as in onPause after a stop, only redo
		// what is still held.
		if(mVideoEncoder.isRecording()) {
			mVideoEncoder.stopRecording();
		}
		if (mRenderer != null) {
			// Renderer objects are released on the GL thread through queueEvent, then the GL view
			// is paused.
			previewGlView.queueEvent(this::releaseRenderer);
			previewGlView.onPause();
		}
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		mediaPlayer.stop();
		lrcView.clear();
	}

	public void onDeleteConfirm(DialogInterface dialog, int which) {
		// The camera reopens before the state change; camera and state are independent here.
		stopRecordingAndRelease();
		openCameraIfPermitted();
		// Deleting from step 1 finished, or from step 2 idle, discards the only take and returns
		// to step 1. Deleting from step 2 finished keeps step 1's take and returns to step 2 idle.
		if(recordState == RecordState.STEP1_FINISH_RECORD || recordState == RecordState.STEP2_IDLE) {
			showIdleState();
		} else if(recordState == RecordState.STEP2_FINISH_RECORD) {
			showStep2IdleState();
		}
	}


	/**
	 * Maps a countdown tick to the number shown.
	 */
	public interface LongMapper {
		Integer map(Long value) throws Exception;
	}

	/**
	 * The timer picker's listener: confirming a timer rebuilds the host's countdown through it.
	 */
	public static class TimerCountDownListener implements CountDownListener, LongMapper {
		/**
		 * The activity whose countDownSeconds this listener reads on each call.
		 */
		public final RecordActivity host;

		public TimerCountDownListener(RecordActivity host) {
			this.host = host;
		}

		@Override
		public int toCountdownValue(long countdownValue) throws Exception {
			return (int)(host.countDownSeconds - countdownValue - 1);
		}

		@Override
		public Integer map(Long value) throws Exception {
			return toCountdownValue(value);
		}
	}

	/**
	 * Handles messages from the renderer on the main thread.
	 */
	public static class CameraHandler extends Handler {
		/**
		 * Message codes the renderer posts; anything else throws in handleMessage.
		 */
		public static final int MSG_SET_INCOMING_TEXTURE = 1;
		public static final int MSG_SET_CAMERA_TEXTURE = 0;
		public static final int MSG_SET_INCOMING_SURFACE = 2;

		// Weak reference to the Activity; only access this from the UI thread.
		public WeakReference<RecordActivity> mWeakActivity;

		public CameraHandler(RecordActivity activity) {
			mWeakActivity = new WeakReference<RecordActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// Only a weak reference is kept, so a queued message does not keep a finished activity
			// alive; once the reference is cleared or collected the message is logged and dropped.
			int what = msg.what;
			Log.d(TAG, "CameraHandler [" + this + "]: what=" + what);

			RecordActivity activity = mWeakActivity.get();
			if (activity == null) {
				Log.w(TAG, "CameraHandler.handleMessage: activity is null");
				return;
			}

			switch (what) {
				case MSG_SET_INCOMING_TEXTURE:
					SurfaceTexture st = (SurfaceTexture) msg.obj;
					// The texture is bound to the controller before the subclass hook runs, so the
					// hook can rely on it.
					activity.recordingController.bindSurfaceTexture(st);
					activity.onSurfaceReady(st);
					break;
				case MSG_SET_CAMERA_TEXTURE:
					activity.startCameraPreview((SurfaceTexture) msg.obj);
					break;
				case MSG_SET_INCOMING_SURFACE:
					Surface surface = (Surface) msg.obj;
					activity.recordingController.setSurface(surface);
					break;
				default:
					// An unknown code fails at once rather than being ignored.
					throw new RuntimeException("unknown msg " + what);
			}
		}
	}
}
