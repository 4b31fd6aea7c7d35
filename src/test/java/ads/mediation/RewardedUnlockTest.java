/*
 * Runs the real screens against the ad setup from AdsManagerTest and checks unlocks, toasts,
 * dialogs and reload timing as a user meets them. setUp keeps the cached config, so tests can read
 * its effect items or change its UI parameters. It also keeps the first rewarded source, so each
 * test can set whether that source is ready and whether it grants the reward. unlocked reads the
 * persistent unlock store directly, and tearDown wipes that store with the others.
 */
package ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sylatec.magi.R;
import com.sylatec.magi.models.data.AppConfigBean;
import com.sylatec.magi.models.data.RootEffectBean;
import com.sylatec.magi.ui.HomeActivity;
import com.sylatec.magi.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.prefs.AppPreferences;
import app.prefs.PreferencesKt;

/**
 * Rewarded unlocks and interstitials as the screens ask AdsManager for them, with a test-readied
 * AppLovin stand-in; double_portrait is the bundled config's one paid effect.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedUnlockTest {
  private AppConfigBean config;
  private AppLovinVideoSource rewardedAd;

  @Before
  public void setUp() throws Exception {
    config = AdsManagerTest.useAdConfig(AdsManagerTest.REWARDED, AdsManagerTest.INTERSTITIALS);
    rewardedAd = AdsManagerTest.sources("rewardedVideoAdSources", 0);
  }

  @After
  public void tearDown() throws Exception {
    AdsManagerTest.restoreStores();
  }

  /**
   * Opens the effect browser on one effect with the config's whole item list, then idles the
   * looper so work posted during creation has run before the test touches views.
   */
  private MainActivity browse(String effectName) {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
        .putExtra("EFFECT_NAME", effectName)
        .putExtra("DATA_SOURCE", config.getVideoEffect_config().getItems());
    MainActivity browser = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    ShadowLooper.idleMainLooper();
    return browser;
  }

  private static boolean unlocked() {
    return RootEffectBean.Companion.getUnlockEffects().contains("double_portrait");
  }

  @Test
  public void freeUnlockInTheBrowserUnlocksOnTheRewardOnly() {
    // The reward flag turns the purchase button into a free-unlock button.
    PreferencesKt.setShowAdReward(AppPreferences.INSTANCE, true);
    rewardedAd.ready = true;
    MainActivity browser = browse("double_portrait");
    Button freeUnlock = browser.findViewById(R.id.btn_purchase);
    assertEquals(browser.getString(R.string.free_unlock), freeUnlock.getText());
    // No native ad fills offline, so the list holds the three effects alone.
    assertEquals(3, ((RecyclerView) browser.findViewById(R.id.effect_recycler)).getAdapter().getItemCount());

    // A close without the reward leaves the effect locked and shows no toast; that show also uses
    // up the ready ad.
    rewardedAd.rewarded = false; // closed before the reward
    freeUnlock.performClick();
    ShadowLooper.idleMainLooper();
    assertFalse(unlocked());
    assertNull(ShadowToast.getLatestToast());

    // With no ad ready, the click only shows a toast that the video is still downloading.
    freeUnlock.performClick(); // nothing ready
    assertEquals(browser.getString(R.string.video_is_downloading), ShadowToast.getTextOfLatestToast());

    rewardedAd.rewarded = true;
    rewardedAd.ready = true;
    freeUnlock.performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(unlocked());
    assertEquals(browser.getString(R.string.unlock_successful), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void unlockButtonOnTheCardUnlocksToastsAndOffersTheRatingOnce() {
    // With NewPreview on, the unlock button of the card at adapter position 1 draws on the same
    // ready rewarded ad.
    PreferencesKt.setNewPreview(AppPreferences.INSTANCE, true);
    rewardedAd.ready = true;
    MainActivity browser = browse("double_portrait");
    RecyclerView list = browser.findViewById(R.id.effect_recycler);
    list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.unlock_button).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(unlocked());
    assertEquals(browser.getString(R.string.unlock_successful), ShadowToast.getTextOfLatestToast());
    // Every AlertDialog among the shown dialogs is counted, so a second rating prompt after this
    // one unlock would break the count of one.
    int rateDialogs = 0;
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      if (dialog instanceof AlertDialog) rateDialogs++;
    }
    assertEquals(1, rateDialogs);
  }

  @Test
  public void homeShowsTheAdBadgeAndThePreviewOfferUnlocksAndOpensTheEffect() {
    PreferencesKt.setShowHomeRewarded(AppPreferences.INSTANCE, true);
    PreferencesKt.setAlreadyEnterMainActivity(AppPreferences.INSTANCE, true);
    rewardedAd.ready = true;
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
    HomeActivity home = controller.get();
    // HomeActivity passes itself as the context when it starts the ad loads, and the source
    // records it.
    assertSame(home, rewardedAd.context); // Home starts the loads
    ((ViewPager) home.findViewById(R.id.home_pager)).setCurrentItem(1, false);
    ShadowLooper.idleMainLooper();
    // The fragment at index 1 backs pager page 1; its grid is measured and laid out by hand at 720
    // by 2000 pixels so that child 0 exists to inspect.
    RecyclerView grid = home.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rv_effect);
    grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    grid.layout(0, 0, 720, 2000);
    assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_ad_image).getVisibility());

    // The new intent with showAdFreeDialog opens the free-unlock dialog on the running activity;
    // its button shows the rewarded ad, unlocks the effect, shows a toast and starts the browser
    // on double_portrait.
    controller.newIntent(new Intent().putExtra("showAdFreeDialog", true));
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_free_unlock).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(unlocked());
    assertEquals(home.getString(R.string.preview_unlocked), ShadowToast.getTextOfLatestToast());
    assertEquals("double_portrait", shadowOf(home).getNextStartedActivity().getStringExtra("EFFECT_NAME"));
  }

  @Test
  public void withNothingFilledBackFromTheBrowserLeavesAndTheSourcesReloadAMinuteLater() throws Exception {
    PreferencesKt.setShowAdBackHome(AppPreferences.INSTANCE, true);
    // A 100 percent back-home share with nothing filled still lets back finish the browser.
    config.getUi_params_config().setBackHomeShowIntPercent(100);
    MainActivity browser = browse("float_portrait");
    AppLovinInterstitialSource interstitial = AdsManagerTest.sources("videoSources", 0);
    browser.onBackPressed();
    assertTrue(browser.isFinishing());
    // Loaded on create and before the show: the reload a minute later starts the count afresh.
    int attempts = interstitial.loadAttempts;
    // More than one attempt has been counted by now, from the load on create and the load before
    // the show.
    assertTrue(attempts > 1);
    // Nothing changes at 59 s; at 60 s the reload resets the counter and makes its first attempt,
    // hence exactly 1.
    ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
    assertEquals(attempts, interstitial.loadAttempts);
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    assertEquals(1, interstitial.loadAttempts);
  }
}
