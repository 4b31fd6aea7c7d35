/*
 * Drives the ad manager through the same calls the screens make and checks what reaches a listener
 * or an Rx stream. useAdConfig caches a config whose ad section is built from the two placement
 * strings, then initialises the manager again; setUp does this with the defaults before each test,
 * and tearDown wipes the stores that persist across tests. sources reads the manager's private
 * source lists by reflection, so a test can ready a source and later see whether a show used it.
 * Results the manager posts arrive only after ShadowLooper.idleMainLooper runs.
 */
package ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sylatec.magi.models.data.AppConfigBean;
import com.sylatec.magi.models.data.RootEffectBean;
import com.sylatec.magi.models.data.VideoAdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.config.AppConfigLoader;
import app.prefs.AppPreferences;
import app.prefs.PreferencesKt;
import app.purchase.ui.AdEventForwarder;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import kotlin.Lazy;

/**
 * AdsManager as SplashActivity starts it (AdsManager.init() on the config's video_ad_config) and as
 * the screens call it. Only the AppLovin stand-ins can fill here; a test makes them ready.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
  /**
   * Default rewarded placements as bare JSON objects; Gson reads the unquoted keys and values
   * leniently once useAdConfig wraps them in an array. RewardedUnlockTest reuses them and takes
   * index 0 as its rewarded source.
   */
  static final String REWARDED = "{type:applovin,pid:a1},{type:admob,pid:g1}";
  /**
   * Three placements of one interstitial type, each becoming its own source, so a test can ready
   * index 0 and index 2 and leave index 1 unready between them.
   */
  static final String INTERSTITIALS =
      "{type:applovin_interstitial,pid:i1},{type:applovin_interstitial,pid:i2},{type:applovin_interstitial,pid:i3}";

  /**
   * Listener callbacks as kind:name strings in arrival order, so one assertEquals checks both
   * which events came and their sequence.
   */
  private final List<String> events = new ArrayList<>();
  private final AdEventListener recorder = new AdEventListener() {
    @Override
    public void onAdReset() {
      events.add("reset");
    }

    @Override
    public void onAdCompleted(String adName) {
      events.add("completed:" + adName);
    }

    @Override
    public void onAdImpression(String adName) {
      events.add("impression:" + adName);
    }

    @Override
    public void onAdClosed(String adName) {
      events.add("closed:" + adName);
    }
  };

  /** Starts AdsManager on the bundled config with these placements, on fresh stores. */
  static AppConfigBean useAdConfig(String rewarded, String interstitials) throws Exception {
    // Wiping first keeps an earlier test's VIP flag, intervals or cached config from steering this
    // init.
    restoreStores();
    AppConfigBean config = new Gson().fromJson(new InputStreamReader(
        RuntimeEnvironment.getApplication().getAssets().open("config.json")), AppConfigBean.class);
    config.setVideo_ad_config(new Gson().fromJson("{appLovinMediaRewardedVideoPlacementId:[" + rewarded
        + "],appLovinMediaVideoPlacementIds:[" + interstitials + "]}", VideoAdConfig.class));
    // The config is cached before init so that init builds its sources from these placements;
    // clearCurrentAd drops any ad an earlier test left current.
    AppConfigLoader.INSTANCE.setCachedConfig(config);
    AdsManager.INSTANCE.clearCurrentAd();
    AdsManager.INSTANCE.init();
    return config;
  }

  /**
   * Returns the element at index of the manager's private list field called name, cast to whatever
   * the caller assigns it to; a wrong type fails with ClassCastException at that assignment, and a
   * short list fails with IndexOutOfBoundsException.
   */
  @SuppressWarnings("unchecked")
  static <T> T sources(String name, int index) throws Exception {
    Field field = AdsManager.class.getDeclaredField(name);
    field.setAccessible(true);
    return (T) ((List<?>) field.get(AdsManager.INSTANCE)).get(index);
  }

  @After
  public void tearDown() throws Exception {
    restoreStores();
  }

  /**
   * Clears the preferences, unlocks, cached config and ad sources, which outlive a test, so that
   * no test sees another's.
   */
  @SuppressWarnings("unchecked")
  static void restoreStores() throws Exception {
    AppPreferences.INSTANCE.clear();
    // The unlock store is a static Kotlin lazy delegate, so the field is read with a null receiver
    // and getValue creates the preferences if needed; commit writes synchronously, so the next
    // read sees the cleared store.
    Field unlocks = RootEffectBean.class.getDeclaredField("unlockSp$delegate");
    unlocks.setAccessible(true);
    ((Lazy<SharedPreferences>) unlocks.get(null)).getValue().edit().clear().commit();
    AppConfigLoader.INSTANCE.setCachedConfig(null);
    // Rebuilds the source lists after the cached config is dropped, so sources readied by the last
    // test don't carry over.
    AdsManager.INSTANCE.initSources();
  }

  @Before
  public void setUp() throws Exception {
    useAdConfig(REWARDED, INTERSTITIALS);
  }

  @Test
  public void sourcesAreBuiltFromTheConfigRewardedPerNetworkInterstitialsPerPlacement() throws Exception {
    useAdConfig("{type:facebook,pid:f1},{type:applovin,pid:a1},{type:mopub,pid:m1},{type:admob,pid:g1},"
            + "{type:facebook,pid:f2},{type:unity,pid:u1}",
        "{type:mopub_interstitial,pid:mi},{type:admob_interstitial,pid:gi},{type:facebook_interstitial,pid:fi},"
            + "{type:applovin_interstitial,pid:li},{type:vungle,pid:v1}");
    List<Class<?>> rewarded = new ArrayList<>();
    List<Class<?>> interstitials = new ArrayList<>();
    // Only the first four sources of each list are compared; the trailing entries are not asserted
    // either way.
    for (int i = 0; i < 4; i++) {
      rewarded.add(sources("rewardedVideoAdSources", i).getClass());
      interstitials.add(sources("videoSources", i).getClass());
    }
    // Rewarded sources follow each network's first appearance (f1, a1, m1, g1), so f2 adds no
    // source among the first four and joins index 0 instead; interstitials keep the config order,
    // one per placement.
    assertEquals(Arrays.asList(FacebookRewardedVideoAd.class, AppLovinVideoSource.class,
        MopubRewardedVideoAd.class, AdmobVideoSource.class), rewarded);
    assertEquals(Arrays.asList(MopubInterstitialAd.class, AdmobInterstitialSource.class,
        FacebookInterstitialSource.class, AppLovinInterstitialSource.class), interstitials);
    // One Facebook source tries its placements in the config's order.
    assertEquals(Arrays.asList("f1", "f2"),
        ((FacebookRewardedVideoAd) sources("rewardedVideoAdSources", 0)).placementIds);
  }

  /** The save ad of the recording screen: VIP, then the minimum and maximum interval rules. */
  @Test
  public void vipAndTheIntervalRuleKeepAReadyAdUnshown() throws Exception {
    AppLovinInterstitialSource ad = sources("videoSources", 0);
    ad.ready = true;
    PreferencesKt.setVip(AppPreferences.INSTANCE, true);
    // With VIP on, show type 2 skips the ad: the listener hears a completion named vip and a close
    // named notImpression, and the source stays ready.
    AdsManager.INSTANCE.show(2, recorder, "");
    saveAd().assertComplete();
    assertEquals(Arrays.asList("completed:vip", "closed:notImpression"), events);
    assertTrue(ad.ready);

    PreferencesKt.setVip(AppPreferences.INSTANCE, false);
    // Without VIP the ad is used at once, but the save stream completes only after the main looper
    // runs, because the close is posted.
    TestObserver<Object> shown = saveAd();
    assertFalse(ad.ready);
    shown.assertNotComplete();
    ShadowLooper.idleMainLooper();
    shown.assertComplete();

    // A second ad within min_ad_interval (15 s) of the close is not shown, and the save goes on.
    ad.ready = true;
    // Right after that close the minimum interval blocks the show, so the save completes at once
    // and the ad stays ready; moving the last show back 15,000 ms is enough for the next save to
    // use it.
    saveAd().assertComplete();
    assertTrue(ad.ready);
    PreferencesKt.setLastShowAdTime(AppPreferences.INSTANCE, System.currentTimeMillis() - 15_000);
    saveAd();
    assertFalse(ad.ready);

    // Past max_ad_interval (3600 s) an ad shows whatever the minimum.
    ad.ready = true;
    // A 7200 s minimum against a last show 3601 s ago: the minimum alone would block, but the gap
    // exceeds the 3600 s maximum, so the ad shows.
    PreferencesKt.setMin_ad_interval(AppPreferences.INSTANCE, 7200);
    PreferencesKt.setLastShowAdTime(AppPreferences.INSTANCE, System.currentTimeMillis() - 3601_000);
    saveAd();
    assertFalse(ad.ready);
  }

  /**
   * Observable.create runs its body on subscription, so test() calls showVideoAd with type 1
   * before it returns, and the observer completes when the forwarder completes the emitter.
   */
  private static TestObserver<Object> saveAd() {
    return Observable.create(emitter -> AdsManager.INSTANCE.showVideoAd(1, "", new AdEventForwarder(null, emitter)))
        .test();
  }

  @Test
  public void aFailedDisplayFallsBackToTheNextReadySourceAndTheLastOneToTheCaller() throws Exception {
    // Index 0 is ready but fails to display, index 1 is never readied and index 2 is ready, so the
    // manager has to pass over both to reach the last.
    AppLovinInterstitialSource first = sources("videoSources", 0);
    AppLovinInterstitialSource last = sources("videoSources", 2);
    first.ready = true;
    first.displayFails = true;
    last.ready = true;
    AdsManager.INSTANCE.show(1, recorder, "");
    ShadowLooper.idleMainLooper();
    // The fallback's impression and close reach the listener, the close carrying an empty name,
    // and the last source is used up.
    assertEquals(Arrays.asList("impression:AppLovinInterstitial", "closed:"), events);
    assertFalse(last.ready);

    events.clear();
    last.ready = true;
    last.displayFails = true;
    AdsManager.INSTANCE.show(1, recorder, "");
    ShadowLooper.idleMainLooper();
    // With every ready source failing, the listener gets a single reset and no impression or
    // close.
    assertEquals(Arrays.asList("reset"), events);
  }
}
