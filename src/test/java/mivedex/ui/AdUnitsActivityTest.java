/*
 * Opens AdUnitsActivity under Robolectric and reads its two AdUnitsFragment pages. list measures
 * and lays out a page's RecyclerView at 720 by 4000 px, so every row is bound and view holders can
 * be fetched by adapter position. rows names each visible item by its unit's name for detail rows
 * and by its view type otherwise. settle waits for the filter thread and applies what it posts
 * back. The tests check the first layout and search, a unit moving from Failing to Working after a
 * result arrives through its AdManager's listener, and that loaders can load twice.
 */
package mivedex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.ads.mediationtestsuite.dataobjects.NetworkConfig;
import com.google.android.ads.mediationtestsuite.dataobjects.TestResult;
import com.google.android.ads.mediationtestsuite.utils.AdManager;
import com.google.android.ads.mediationtestsuite.viewmodels.ListItemViewModel;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mivedex.R;
import mivedex.fragments.AdUnitsFragment;
import mivedex.loader.BannerAdManager;
import mivedex.loader.NativeAdManager;
import mivedex.viewmodels.AdLoadViewHolder;
import mivedex.viewmodels.AdUnitInfoViewHolder;
import mivedex.viewmodels.AdUnitInfoViewModel;
import mivedex.viewmodels.DetailItemViewModel;

/**
 * The example screen on the bundled sample config: four ad units (banner, interstitial, rewarded,
 * native) served by seven network configs, none tested yet. Google Mobile Ads fills nothing here,
 * so a test load's result is delivered through the loader's own listener.
 */
@RunWith(RobolectricTestRunner.class)
public class AdUnitsActivityTest {

  private static RecyclerView list(AdUnitsFragment page) {
    RecyclerView list = (RecyclerView) page.getView();
    list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    // 4000 px is tall enough for all 13 rows of the Failing page to be laid out.
    list.layout(0, 0, 720, 4000);
    return list;
  }

  private static List<String> rows(AdUnitsFragment page) {
    List<String> rows = new ArrayList<>();
    for (ListItemViewModel item : page.adapter.visibleItems) {
      rows.add(item instanceof DetailItemViewModel ? ((DetailItemViewModel) item).adUnit.getName()
          : item.getViewType().name());
    }
    return rows;
  }

  /**
   * 40 rounds of 25 ms give the filter thread about one second, and each round idles the main
   * looper so results posted back are applied.
   */
  private static void settle() throws InterruptedException {
    for (int i = 0; i < 40; i++) { // the filter works on its own thread
      Thread.sleep(25);
      ShadowLooper.idleMainLooper();
    }
  }

  @Test
  public void opensWithFailingAndWorkingTabsAndSearchesAdUnits() throws Exception {
    AdUnitsActivity activity = Robolectric.buildActivity(AdUnitsActivity.class).setup().get();
    ViewPager pager = activity.findViewById(R.id.gmts_pager);
    assertEquals(2, pager.getAdapter().getCount());
    assertEquals("Failing", pager.getAdapter().getPageTitle(0));
    assertEquals("Working", pager.getAdapter().getPageTitle(1));
    AdUnitsFragment failing = activity.pagerAdapter.statuses[0];
    // Two header rows come first, then each unit's name row and one AD_LOAD row per network
    // config. That makes 1 + 2 + 3 + 1 = 7 configs over 4 units, so 2 + 4 + 7 = 13 rows.
    assertEquals(Arrays.asList("HEADER", "INFO_LABEL", "Effect banner", "AD_LOAD", "Save interstitial", "AD_LOAD",
        "AD_LOAD", "Unlock rewarded", "AD_LOAD", "AD_LOAD", "AD_LOAD", "Effect list native", "AD_LOAD"), rows(failing));
    assertEquals(13, list(failing).getChildCount());
    // Nothing is tested yet, so Working holds only its header rows.
    assertEquals(Arrays.asList("HEADER", "INFO_LABEL"), rows(activity.pagerAdapter.statuses[1]));

    ((SearchView) activity.findViewById(R.id.gmts_search)).setQuery("REWARDED", false);
    settle();
    // The unsubmitted upper-case query keeps the rewarded unit and its three load rows and drops
    // the other units.
    assertEquals(Arrays.asList("HEADER", "INFO_LABEL", "Unlock rewarded", "AD_LOAD", "AD_LOAD", "AD_LOAD"),
        rows(failing));
  }

  @Test
  public void aTestLoadRecordsItsResultAndMovesTheAdUnitToItsTab() throws Exception {
    AdUnitsActivity activity = Robolectric.buildActivity(AdUnitsActivity.class).setup().get();
    AdUnitsFragment failing = activity.pagerAdapter.statuses[0];
    AdUnitsFragment working = activity.pagerAdapter.statuses[1];
    RecyclerView list = list(failing);
    // Adapter positions 3 and 12 are the banner's only load row and the native unit's load row,
    // the last of the 13.
    AdLoadViewHolder banner = (AdLoadViewHolder) list.findViewHolderForAdapterPosition(3);
    AdLoadViewHolder nativeAd = (AdLoadViewHolder) list.findViewHolderForAdapterPosition(12);

    banner.loadButton.performClick();
    // The click disables the button while the load is pending.
    assertFalse(banner.loadButton.isEnabled());
    // A separate manager for the same config and holder; firing its listener by hand delivers the
    // result that load would.
    AdManager bannerLoad = AdLoadViewHolder.newAdManager(banner.networkConfig, banner);
    assertTrue(bannerLoad instanceof BannerAdManager);
    bannerLoad.listener.onAdLoaded();
    assertTrue(banner.loadButton.isEnabled());
    assertEquals(TestResult.SUCCESS, banner.networkConfig.getLastTestResult());

    NetworkConfig nativeConfig = nativeAd.networkConfig; // the holder is rebound once the rows move
    AdManager nativeLoad = AdLoadViewHolder.newAdManager(nativeConfig, nativeAd);
    assertTrue(nativeLoad instanceof NativeAdManager);
    // A no-fill error code is recorded as FAILURE_NO_FILL.
    nativeLoad.listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    assertEquals(TestResult.FAILURE_NO_FILL, nativeConfig.getLastTestResult());

    settle();
    // The succeeded banner unit moves to Working with its one load row, while the failed native
    // unit stays in Failing, which drops from 13 to 11 rows.
    assertEquals(Arrays.asList("HEADER", "INFO_LABEL", "Effect banner", "AD_LOAD"), rows(working));
    assertEquals(Arrays.asList("HEADER", "INFO_LABEL", "Save interstitial", "AD_LOAD", "AD_LOAD", "Unlock rewarded",
        "AD_LOAD", "AD_LOAD", "AD_LOAD", "Effect list native", "AD_LOAD"), rows(failing));
    // The failing page's info row shows the failed config's mark.
    AdUnitInfoViewHolder info = (AdUnitInfoViewHolder) list(failing).findViewHolderForAdapterPosition(1);
    assertEquals(View.VISIBLE, info.authErrors.getVisibility());
    // failedConfig is the very config whose load failed.
    assertSame(nativeConfig, ((AdUnitInfoViewModel) failing.items.get(1)).failedConfig);
  }

  @Test
  public void bannerAndInterstitialLoadersLoadASecondTime() throws Exception {
    AdUnitsActivity activity = Robolectric.buildActivity(AdUnitsActivity.class).setup().get();
    RecyclerView list = list(activity.pagerAdapter.statuses[0]);
    for (int position : new int[] {3, 5}) { // the banner's and the interstitial's network rows
      AdLoadViewHolder holder = (AdLoadViewHolder) list.findViewHolderForAdapterPosition(position);
      AdManager load = AdLoadViewHolder.newAdManager(holder.networkConfig, holder);
      // No assertion follows: the test passes as long as neither load throws.
      load.loadAd(activity);
      // The reused ad view or interstitial keeps the unit id (and size) that it was given once.
      load.loadAd(activity);
    }
  }
}
