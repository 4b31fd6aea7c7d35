/*
 * Drives the album screen under Robolectric. setUp fills the app's video folder with two copies of
 * take1, whose metadata the shadow retriever reports as 1000 ms at 30×40, plus a text note and a
 * video with no registered metadata, and dates the first copy a minute earlier. openFromHome
 * reaches the album the way a user does, through Home's album tab and the intent it starts, then
 * idles until the list has items; row lays the list out so view holders exist. The tests check
 * order and the share intent, copying a selection to DCIM, and the failure toast.
 */
package com.sylatec.magi.ui;

import static app.video.core.encoder.VideoProcessorTest.media;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.sylatec.magi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.prefs.StoragePaths;

/** My Videos, opened from Home, over the videos that saves left in MyVideos. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
  private String older;
  private String newer;

  @Before
  public void savedVideos() {
    String folder = StoragePaths.INSTANCE.getVideoFolder();
    // Clearing the folder first keeps files from earlier tests out of the list and out of the
    // count of 2.
    FileUtils.deleteAllInDir(folder);
    older = folder + "magicPlus1.mp4";
    newer = folder + "magicPlus2.mp4";
    long now = System.currentTimeMillis();
    for (String path : new String[] {older, newer}) {
      FileUtils.copy(new File(media("take1.mp4")), new File(path));
      // The shadow retriever answers only for paths given metadata here; the 30×40 size yields the
      // 0.75 ratio checked when sharing.
      ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
      ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "30");
      ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "40");
    }
    // A minute apart, so newest first puts magicPlus2 at position 0 and magicPlus1 at 1.
    new File(older).setLastModified(now - 60000);
    new File(newer).setLastModified(now);
    // Neither a note nor a video without readable metadata is listed.
    FileIOUtils.writeFileFromString(folder + "notes.txt", "x");
    // broken.mp4 gets no metadata entries, so it is the unreadable video left out of the list.
    FileUtils.copy(new File(media("take2.mp4")), new File(folder + "broken.mp4"));
  }

  private AlbumActivity openFromHome() throws InterruptedException {
    HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    home.findViewById(R.id.navigation_album).performClick();
    Intent intent = shadowOf(home).getNextStartedActivity();
    AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
    RecyclerView recycler = album.findViewById(R.id.album_recycler);
    // Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each round so posted
    // work runs; it returns even if the list is still empty, leaving the assertions to fail.
    for (int i = 0; i < 100 && recycler.getAdapter().getItemCount() == 0; i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
    return album;
  }

  /** Taps save and idles the main looper until the copy's toast shows. */
  private static void saveAndAwaitTheToast(AlbumActivity album) throws InterruptedException {
    album.findViewById(R.id.save_button).performClick();
    // Same 5 s bound as openFromHome; if no toast ever shows, getLatestToast stays null and the
    // caller's toast check fails.
    for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
      Thread.sleep(50);
      ShadowLooper.idleMainLooper();
    }
  }

  private View row(AlbumActivity album, int position) {
    RecyclerView recycler = album.findViewById(R.id.album_recycler);
    // A RecyclerView binds no children until it is measured and laid out, so
    // findViewHolderForAdapterPosition would return null without this; 1080×1920 leaves room for
    // both rows.
    recycler.measure(0, 0);
    recycler.layout(0, 0, 1080, 1920);
    return recycler.findViewHolderForAdapterPosition(position).itemView;
  }

  @Test
  public void listsVideosNewestFirstAndATapSharesOne() throws Exception {
    AlbumActivity album = openFromHome();

    assertEquals(2, ((RecyclerView) album.findViewById(R.id.album_recycler)).getAdapter().getItemCount());
    row(album, 0).performClick();

    Intent share = shadowOf(album).getNextStartedActivity();
    assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
    // The share screen gets the file path in its "type" extra and width over height, 30 / 40 =
    // 0.75, as videoRatio.
    assertEquals(newer, share.getStringExtra("type"));
    assertEquals(0.75f, share.getFloatExtra("videoRatio", 0f), 0f);
  }

  @Test
  public void selectedVideosAreCopiedToDcimWithoutOverwriting() throws Exception {
    File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
    // A file already carrying the older video's name sits in DCIM before the save.
    File kept = new File(dcim, "magicPlus1.mp4");
    FileIOUtils.writeFileFromString(kept, "already here");
    AlbumActivity album = openFromHome();

    // Select mode first, so the row taps below toggle selection instead of opening the share
    // screen.
    album.findViewById(R.id.btn_select).performClick();
    row(album, 0).performClick();
    row(album, 1).performClick();
    saveAndAwaitTheToast(album);

    assertEquals(album.getString(R.string.save_toast), ShadowToast.getTextOfLatestToast());
    assertArrayEquals(FileIOUtils.readFile2BytesByStream(newer),
        FileIOUtils.readFile2BytesByStream(new File(dcim, "magicPlus2.mp4")));
    // The existing DCIM file keeps its content: the copy does not overwrite it.
    assertEquals("already here", FileIOUtils.readFile2String(kept));
    // After saving, the save button hides and no other screen is started.
    assertEquals(View.GONE, album.findViewById(R.id.save_button).getVisibility());
    assertTrue(shadowOf(album).getNextStartedActivity() == null);
  }

  @Test
  public void aCopyThatFailsIsToastedAsFailed() throws Exception {
    AlbumActivity album = openFromHome();
    // The listed video is deleted elsewhere before it is saved, so there is nothing to copy.
    new File(newer).delete();

    album.findViewById(R.id.btn_select).performClick();
    // Row 0 is the newer video, already deleted, so its copy fails.
    row(album, 0).performClick();
    saveAndAwaitTheToast(album);

    assertEquals(album.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
  }
}
