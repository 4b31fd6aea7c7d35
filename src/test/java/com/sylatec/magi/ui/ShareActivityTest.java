/*
 * Robolectric tests of the share screen on a saved video. savedVideo copies a test clip to a
 * folder in external storage and makes ShadowMediaPlayer report a 1000 ms clip with no preparation
 * delay for any source, so playback can start. open optionally grants the storage permissions,
 * starts the screen from a plain activity through the companion start with the clip path and an
 * aspect of 0.75, and builds it from the captured intent. The tests then tap buttons and inspect
 * the started intents, dialogs, toasts and copied files.
 */
package com.sylatec.magi.ui;

import static app.video.core.encoder.VideoProcessorTest.media;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.sylatec.magi.R;
import com.sylatec.magi.view.AspectFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import app.prefs.AppPreferences;
import app.prefs.PreferencesKt;

/** The share screen as the save chain opens it, on a saved video. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private File video;

  @Before
  public void savedVideo() {
    // MediaInfo takes the duration and the preparation delay in milliseconds: 1000 and 0 here, for
    // every data source.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    video = new File(Environment.getExternalStorageDirectory(), "MagicPlus/MyVideos/magicPlus1.mp4");
    FileUtils.copy(new File(media("take1.mp4")), video);
  }

  private ShareActivity open(boolean storageGranted) {
    // Permissions are granted on the application before the activity is built, so the checks made
    // on a tap pass; with false nothing is granted and a share tap must request them.
    if (storageGranted) {
      shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
          Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    Activity caller = Robolectric.buildActivity(Activity.class).get();
    ShareActivity.Companion.start(caller, video.getPath(), 0.75f);
    Intent intent = shadowOf(caller).getNextStartedActivity();
    return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
  }

  /** The app intent inside the chooser that a share button starts. */
  private Intent sharedBy(ShareActivity activity, int button) {
    activity.findViewById(button).performClick();
    ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
    Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("video/*", send.getType());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content", stream.getScheme());
    assertEquals(app.getString(R.string.provider_name), stream.getAuthority());
    return send;
  }

  @Test
  public void playsLoopedAndSharesThroughTheFileProvider() throws Exception {
    ShareActivity activity = open(true);

    AspectFrameLayout frame = activity.findViewById(R.id.csv_afl);
    assertEquals(0.75f, frame.getAspectRatio(), 0f);
    // The player is a private field, so it is read by reflection to check looping and playing.
    Field field = ShareActivity.class.getDeclaredField("mediaPlayer");
    field.setAccessible(true);
    MediaPlayer player = (MediaPlayer) field.get(activity);
    assertTrue(player.isLooping());
    assertTrue(player.isPlaying());

    assertEquals("com.instagram.android", sharedBy(activity, R.id.btn_instagram).getPackage());
    assertEquals("com.facebook.katana", sharedBy(activity, R.id.btn_facebook).getPackage());
    // The generic button sets no package, leaving the choice of app to the chooser.
    assertNull(sharedBy(activity, R.id.btn_more).getPackage());

    activity.findViewById(R.id.tv_instagram_link).performClick();
    Dialog tag = ShadowDialog.getLatestDialog();
    assertTrue(tag.isShowing());
    assertTrue(hasText(tag.getWindow().getDecorView(), app.getString(R.string.taginstagram)));
  }

  @Test
  public void shareAsksForStorageFirst() {
    ShareActivity activity = open(false);

    activity.findViewById(R.id.btn_instagram).performClick();

    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    // 11 is the request code the screen uses for its storage request.
    assertEquals(11, request.requestCode);
    assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    // The tap ends at the permission screen: no chooser follows it.
    assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
        shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
  }

  @Test
  public void saveCopiesToDcimAndAsksForARatingUntilRated() {
    ShareActivity activity = open(true);
    PreferencesKt.setRated(AppPreferences.INSTANCE, false);

    activity.findViewById(R.id.btn_save).performClick();

    File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        .listFiles((dir, name) -> name.matches("\\d+Magic\\+\\.mp4"));
    assertEquals(1, saved.length);
    assertEquals(video.length(), saved[0].length());
    assertEquals(app.getString(R.string.save_toast), ShadowToast.getTextOfLatestToast());
    Dialog rate = ShadowDialog.getLatestDialog();
    assertTrue(hasText(rate.getWindow().getDecorView(), app.getString(R.string.rate_us_message)));

    rate.dismiss();
    PreferencesKt.setRated(AppPreferences.INSTANCE, true);
    activity.findViewById(R.id.btn_save).performClick();
    // Once rated, saving shows no new dialog: the latest one is still the dismissed rating dialog.
    assertSame(rate, ShadowDialog.getLatestDialog());
  }

  @Test
  public void backAndHomeLeaveWithTheAdFreeOffer() {
    // No ad is ever ready here, so both leave at once whatever the roll gives.
    ShareActivity back = open(true);
    back.onBackPressed();
    Intent main = shadowOf(back).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    assertTrue(main.getBooleanExtra("showAdFreeDialog", false));
    assertTrue(back.isFinishing());

    // The home button goes home with the offer flag whether or not the user has rated.
    for (boolean rated : new boolean[] {false, true}) {
      PreferencesKt.setRated(AppPreferences.INSTANCE, rated);
      ShareActivity share = open(true);
      share.findViewById(R.id.ib_home).performClick();
      ShadowLooper.idleMainLooper();
      Intent home = shadowOf(share).getNextStartedActivity();
      assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
      assertTrue(home.getBooleanExtra("showAdFreeDialog", false));
      assertTrue(share.isFinishing());
    }
  }

  /**
   * Searches the view tree depth first for a TextView whose text equals the given string;
   * contentEquals compares against the CharSequence the TextView returns.
   */
  private static boolean hasText(android.view.View view, String text) {
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
      return true;
    }
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        if (hasText(group.getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }
}
