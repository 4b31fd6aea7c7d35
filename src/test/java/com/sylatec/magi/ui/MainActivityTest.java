/*
 * Robolectric tests that drive the effect browser end to end against a local stub HTTP server.
 * setUp starts the server, rewrites the bundled config text so its API base points at the server
 * and each video ad list holds one placement, and stores it as the splash screen would. It then
 * clears the cached config so the next read parses that text, and rebuilds the ad sources from it.
 * reset clears preference flags, loaded native ads and test purchases both before and after each
 * test, since these singletons persist between tests. Each test opens the screen through launch,
 * then drives it with swipes, taps and waits that pump the main looper.
 */
package com.sylatec.magi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import ads.mediation.AdsManager;
import ads.mediation.AppLovinVideoSource;
import app.config.AppConfigLoader;
import app.billing.TestPurchases;
import app.effects.listeners.ItemData;
import app.effects.listeners.ItemType;
import app.prefs.AppPreferences;
import app.prefs.PreferencesKt;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.MuteThisAdListener;
import com.google.android.gms.ads.MuteThisAdReason;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.sylatec.magi.R;
import com.sylatec.magi.ads.NativeAdManager;
import com.sylatec.magi.models.data.EffectBean;
import com.sylatec.magi.models.data.EffectInfo;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import magi.stub.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The effect browser as Home opens it: MainActivity.launch(...) with the config's effects. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;
    private ArrayList<EffectInfo> effects;
    /**
     * Kept so a test can deliver a new intent to the already running instance, as the singleTask
     * test does.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Set by launch and read by every view helper below, so launch must run before any of them.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Robolectric keeps the last test's animation clock on this thread: a fresh reading resets it.
        AnimationUtils.currentAnimationTimeMillis();
        // The server must be running before the config is built, because its url() replaces the
        // base address in the config text.
        server = new StubServer(new File("../stubs/server/data")).start(0);
        // The config as the splash screen stores it after fetching it from the (stub) server, with
        // one AppLovin rewarded and one interstitial placement (stand-ins that never fill by themselves).
        String json = new String(Files.readAllBytes(new File("../stubs/server/data/config.json").toPath()), StandardCharsets.UTF_8)
                .replace("https://service.example/api/", server.url())
                .replace("\"appLovinMediaRewardedVideoPlacementId\": []", "\"appLovinMediaRewardedVideoPlacementId\": [{\"type\": \"applovin\", \"pid\": \"r\"}]")
                .replace("\"appLovinMediaVideoPlacementIds\": []", "\"appLovinMediaVideoPlacementIds\": [{\"type\": \"applovin_interstitial\", \"pid\": \"i\"}]");
        // commit() writes synchronously, so the config load on the next lines sees this string and
        // not an asynchronous write still pending.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("config", json).commit();
        // Dropping the cache makes getCachedConfig on the next line parse the string just stored
        // instead of returning a config left by an earlier test.
        AppConfigLoader.INSTANCE.setCachedConfig(null);
        // These are the objects later handed to launch, so a test that mutates an entry
        // (favourite, source URL) before launching changes what the activity shows.
        effects = AppConfigLoader.INSTANCE.getCachedConfig().getVideoEffect_config().getItems();
        // Runs after the config is in place, so each source list holds exactly the one placement
        // written above; makeReady relies on this by taking index 0.
        AdsManager.INSTANCE.initSources();
        reset();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        reset();
        AppConfigLoader.INSTANCE.setCachedConfig(null);
    }

    /** Preferences, unlocked effects and loaded native ads outlive a test here. */
    private static void reset() throws Exception {
        // Every flag is forced off and the last ad time to 0, so no reward mode, ad gate or
        // new-preview routing carries over from another test.
        AppPreferences prefs = AppPreferences.INSTANCE;
        PreferencesKt.setVip(prefs, false);
        PreferencesKt.setRemoveAd(prefs, false);
        PreferencesKt.setShowAdReward(prefs, false);
        PreferencesKt.setShowAdBackHome(prefs, false);
        PreferencesKt.setNewPreview(prefs, false);
        PreferencesKt.setLastShowAdTime(prefs, 0L);
        // Without this, a fake native ad added by one test would still be inserted into the list
        // of the next.
        NativeAdManager.INSTANCE.release();
        TestPurchases.reset();
    }

    /**
     * Goes through a real HomeActivity so that the started intent carries the effects list exactly
     * as the companion launch packs it; setup() runs create, start, resume and visible, and the
     * idle lets posted work such as the first snap finish.
     */
    private MainActivity launch(String effectName) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MainActivity.Companion.launch(home, effectName, effects, false, false);
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        return activity = controller.get();
    }

    /**
     * Polls every 20 ms of wall time and advances the main looper by 20 ms each round, so
     * background work (downloads, player preparation) and posted callbacks both make progress; it
     * fails after 15 s of wall clock, and returns at once if the condition already holds.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** A swipe over the guide video, which the activity hands on to the effect list. */
    private void swipe(float dx) {
        swipe(dx, 10);
    }

    /**
     * Sends DOWN at (160, 200), five MOVE events each a fifth of dx further on, then UP at the end
     * point, stepMillis apart; swipe(-120) moves 24 px every 10 ms and ends at x 40, while
     * swipe(-30, 30) moves only 6 px every 30 ms. The closing one-second idle lets the list scroll
     * and snap before anything is asserted.
     */
    private void swipe(float dx, int stepMillis) {
        View video = activity.findViewById(R.id.effect_player_view);
        long t = SystemClock.uptimeMillis();
        float x = 160, y = 200;
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            video.dispatchTouchEvent(MotionEvent.obtain(t, t + stepMillis * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
        }
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + stepMillis * 6, MotionEvent.ACTION_UP, x + dx, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private String name() {
        return ((TextView) activity.findViewById(R.id.effect_name_text)).getText().toString();
    }

    private void tapRecord() {
        // Taps that start a download are at least 1.5 s apart (on the wall clock).
        try { Thread.sleep(1600); } catch (InterruptedException e) { throw new RuntimeException(e); }
        activity.findViewById(R.id.record_button).performClick();
    }

    /**
     * peek does not consume the intent but get does, so a later getNextStartedActivity() that
     * returns null proves nothing else was started.
     */
    private Intent nextStarted() throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads the private source list named by the argument from the AdsManager singleton and marks
     * its first entry ready, so the activity treats that ad as loaded; the source is returned so a
     * test can see ready drop back to false once the ad has been shown.
     */
    private static AppLovinVideoSource makeReady(String sources) throws Exception {
        Field field = AdsManager.class.getDeclaredField(sources);
        field.setAccessible(true);
        AppLovinVideoSource source = (AppLovinVideoSource) ((List<?>) field.get(AdsManager.INSTANCE)).get(0);
        source.ready = true;
        return source;
    }

    @Test
    public void browseAndSnapFollowTheSnappedEffect() throws Exception {
        PreferencesKt.setShowAdReward(AppPreferences.INSTANCE, true);
        // Index 2 is the effect the first swipe lands on (its guide URL is checked below), so the
        // checkbox should turn checked only after that snap.
        effects.get(2).setFavorite(true);
        launch("double_portrait");
        CheckBox favourite = activity.findViewById(R.id.favorite_checkbox);
        PlayerView video = activity.findViewById(R.id.effect_player_view);
        // A locked effect in reward mode: lock overlay and the buy button, its card under the mask.
        assertEquals("Double", name());
        assertEquals(View.VISIBLE, visibility(R.id.iv_lock_with_no_mask));
        assertEquals(View.INVISIBLE, visibility(R.id.record_button));
        assertEquals(View.VISIBLE, visibility(R.id.btn_purchase));
        assertEquals("Unlock for $1.99", ((TextView) activity.findViewById(R.id.btn_purchase)).getText().toString());
        // Equal Z values put the card level with the mask, so the mask covers it while the effect
        // is locked.
        assertEquals(activity.findViewById(R.id.mask).getTranslationZ(), activity.findViewById(R.id.player_card).getTranslationZ(), 0);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, video.getResizeMode());
        assertFalse(favourite.isChecked());

        swipe(-120);
        assertEquals("Wide", name());
        assertEquals(View.INVISIBLE, visibility(R.id.iv_lock_with_no_mask));
        assertEquals(View.VISIBLE, visibility(R.id.record_button));
        assertEquals(View.GONE, visibility(R.id.btn_purchase));
        // Once the snapped effect is unlocked, the card is raised to Z 8888, above the mask level
        // compared earlier.
        assertEquals(8888f, activity.findViewById(R.id.player_card).getTranslationZ(), 0);
        assertTrue(favourite.isChecked());
        // The guide video of the snapped effect, looped and fitted (landscape), fades in when ready.
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, video.getResizeMode());
        assertEquals(effects.get(2).getRemoteGuideUrl(), activity.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertEquals(Player.REPEAT_MODE_ONE, activity.player.getRepeatMode());
        waitFor(() -> activity.player.getPlaybackState() == Player.STATE_READY);
        assertEquals(View.VISIBLE, visibility(R.id.player_card));
        assertEquals(View.INVISIBLE, visibility(R.id.player_progress));
        assertTrue(activity.player.getPlayWhenReady());

        // A tap on the neighbouring card brings it to the centre.
        RecyclerView list = activity.findViewById(R.id.effect_recycler);
        // Position 1 holds the Double card, the neighbour of Wide in the order Float, Double, Wide
        // used across these tests.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Double", name());
        // A slow flick that leaves it nearest the centre stays there, not on the last fling's target.
        swipe(-30, 30);
        assertEquals("Double", name());
    }

    @Test
    public void favouriteIsSavedAndLogged() {
        // float_portrait is items index 0, which is why the reloaded config is checked at get(0).
        launch("float_portrait");
        CheckBox box = activity.findViewById(R.id.favorite_checkbox);
        box.performClick();
        assertTrue(box.isChecked());
        ShadowLooper.idleMainLooper();
        // A fresh load of the config restores the saved favourite.
        AppConfigLoader.INSTANCE.setCachedConfig(null);
        assertTrue(AppConfigLoader.INSTANCE.getCachedConfig().getVideoEffect_config().getItems().get(0).getFavorite());
        // Analytics events are written to the log under the tag Answers, so the log is where the
        // favourite event can be observed.
        assertTrue(ShadowLog.getLogsForTag("Answers").stream().anyMatch(log -> log.msg.startsWith("eventAddToFavorite")));
    }

    @Test
    public void recordDownloadsTheEffectAndOpensTheRecordScreen() throws Exception {
        // The interstitial that may come first (here always) is shown and closed before the download.
        AppConfigLoader.INSTANCE.getCachedConfig().getUi_params_config().setDownSourceShowIntPercent(100);
        AppLovinVideoSource interstitial = makeReady("videoSources");
        launch("float_portrait");
        tapRecord();
        // The download progress dialog the record tap opens; the same object is checked again
        // after the download ends.
        Dialog dialog = activity.getDialog();
        assertTrue(dialog.isShowing());
        // A second tap while the download runs is ignored.
        tapRecord();
        Intent intent = nextStarted();
        assertEquals(PortraitRecordActivity.class.getName(), intent.getComponent().getClassName());
        // Showing the ad consumed it, so the ready flag makeReady set is cleared.
        assertFalse(interstitial.ready);
        EffectBean bean = (EffectBean) intent.getSerializableExtra("EffectBean");
        assertEquals("float_portrait", bean.getEffectName());
        for (String path : new String[] {bean.getGuideUrl(), bean.getSourceUrl(), bean.getGuideKeyFrameUrl()}) {
            // All three downloaded files land under the app's files directory, in a folder named
            // after the effect.
            assertTrue(path, path.startsWith(activity.getFilesDir() + "/effects/float_portrait/"));
        }
        // Equal byte lengths to the served files show the full source and guide were written, not
        // a partial download.
        assertEquals(new File("../stubs/server/data/files/source.mp4").length(), new File(bean.getSourceUrl()).length());
        assertEquals(new File("../stubs/server/data/files/guide.mp4").length(), new File(bean.getGuideUrl()).length());
        assertFalse(dialog.isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The second tap during the download started nothing, so only one record screen was
        // opened.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A landscape effect (sizeType 1) records in the landscape screen.
        swipe(-120);
        swipe(-120);
        assertEquals("Wide", name());
        tapRecord();
        intent = nextStarted();
        assertEquals(LandscapeRecordActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, ((EffectBean) intent.getSerializableExtra("EffectBean")).getSizeType());
    }

    @Test
    public void lockedEffectOpensGetVip() {
        // Reward mode is off after reset, so a locked effect's record tap leads to the VIP screen
        // rather than to the download.
        launch("double_portrait");
        activity.findViewById(R.id.record_button).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GetVipActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("record", intent.getStringExtra("fromWhere"));
        // With the new-preview flag on, the same tap reports a different origin, recordNew.
        PreferencesKt.setNewPreview(AppPreferences.INSTANCE, true);
        activity.findViewById(R.id.record_button).performClick();
        assertEquals("recordNew", shadowOf(activity).getNextStartedActivity().getStringExtra("fromWhere"));
        assertFalse(activity.getDialog().isShowing());
    }

    @Test
    public void cancelStopsTheDownloadAndFailureToasts() throws Exception {
        // Index 0 is Float, so only Float's download hits a file the server lacks; Wide, launched
        // here, downloads normally.
        effects.get(0).setRemoteSourceUrl(server.url() + "files/missing.mp4");
        launch("wide_landscape");
        tapRecord();
        activity.getDialog().findViewById(R.id.cancel_button).performClick();
        assertFalse(activity.getDialog().isShowing());
        // Idle, a real one-second sleep for the download thread, then idle again to deliver any
        // completion: none of it starts the record screen once cancelled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A back press cancels the dialog and the download alike.
        tapRecord();
        activity.getDialog().cancel();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Clears earlier toasts so the wait below ends only on the toast from the failed download.
        ShadowToast.reset();
        // After a cancel the next tap downloads again.
        tapRecord();
        assertEquals(LandscapeRecordActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A file the server hasn't: the toast, and the record button works again.
        swipe(120);
        swipe(120);
        assertEquals("Float", name());
        tapRecord();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.getDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        tapRecord();
        // After the failure the button is live again: the tap opens the download dialog once more.
        assertTrue(activity.getDialog().isShowing());
    }

    @Test
    public void backFinishesOrShowsTheInterstitialAndOffer() throws Exception {
        launch("float_portrait");
        // With the back-home ad flag off, back finishes at once, with no ad and no offer.
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());

        // Flag on, a 100 percent roll and a ready interstitial make the second launch take the
        // ad-then-offer path on back.
        PreferencesKt.setShowAdBackHome(AppPreferences.INSTANCE, true);
        AppConfigLoader.INSTANCE.getCachedConfig().getUi_params_config().setBackHomeShowIntPercent(100);
        makeReady("videoSources");
        launch("float_portrait");
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The interstitial was shown and closed: the purchase offer comes before leaving.
        assertFalse(activity.isFinishing());
        // The offer is a dialog fragment found by its tag; the activity finishes only once it is
        // dismissed.
        androidx.fragment.app.DialogFragment offer = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("mainToHomeDialog");
        assertNotNull(offer);
        offer.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void returnWithShowAdFreeDialogOffersALockedEffect() throws Exception {
        // The launch mode is read from the manifest to justify delivering the return through
        // newIntent instead of a fresh activity.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new android.content.ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        launch("float_portrait");
        // A ready rewarded ad is needed for the ad-free offer dialog to appear.
        makeReady("rewardedVideoAdSources");
        // As the record and share screens come back (singleTask: the same instance gets the intent).
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra("showAdFreeDialog", true));
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        Dialog offer = ShadowDialog.getLatestDialog();
        String offered = ((TextView) offer.findViewById(R.id.effect_name_text)).getText().toString();
        // Either locked effect may be offered, so both names are accepted.
        assertTrue(offered, offered.equals("Double") || offered.equals("Spin"));
        // The offer does not move the list: the browser stays on the effect that was snapped
        // before.
        assertEquals("Float", name());
    }

    @Test
    public void recordTappedBeforeAnySnapDoesNothing() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MainActivity.Companion.launch(home, "float_portrait", effects, false, false);
        // Created and resumed, but not yet laid out: nothing has snapped.
        activity = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).create().start().resume().get();
        activity.findViewById(R.id.record_button).performClick();
        // The dialog exists but was never shown, and no record screen started, because no effect
        // is selected yet.
        assertFalse(activity.getDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nativeAdsAreInsertedEveryMainAdInterval() {
        ((List<Object>) (List<?>) NativeAdManager.INSTANCE.nativeAds()).add(new FakeNativeAd());
        // With one native ad and an interval of 2, an ad item leads each run of two effects, so
        // the four effects give six items.
        AppConfigLoader.INSTANCE.getCachedConfig().getUi_params_config().setMainAdInterval(2);
        launch("wide_landscape");
        StringBuilder types = new StringBuilder();
        for (ItemData item : activity.getDataSource()) {
            types.append(item.getItemType() == ItemType.AD ? 'A' : 'E');
        }
        assertEquals("AEEAEE", types.toString());
        assertEquals("Wide", name());
    }

    /** A loaded native ad as the ad network hands it over (no assets). */
    static class FakeNativeAd extends UnifiedNativeAd {
        public String getHeadline() { return null; }
        public String getCallToAction() { return null; }
        public List<NativeAd.Image> getImages() { return new ArrayList<>(); }
        public String getBody() { return null; }
        public NativeAd.Image getIcon() { return null; }
        public String getAdvertiser() { return null; }
        public Double getStarRating() { return null; }
        public String getStore() { return null; }
        public String getPrice() { return null; }
        public VideoController getVideoController() { return null; }
        public NativeAd.AdChoicesInfo getAdChoicesInfo() { return null; }
        public String getMediationAdapterClassName() { return null; }
        public boolean isCustomMuteThisAdEnabled() { return false; }
        public List<MuteThisAdReason> getMuteThisAdReasons() { return new ArrayList<>(); }
        public void muteThisAd(MuteThisAdReason reason) {}
        public void setMuteThisAdListener(MuteThisAdListener listener) {}
        public android.os.Bundle getExtras() { return new android.os.Bundle(); }
        public void destroy() {}
        public void setUnconfirmedClickListener(UnconfirmedClickListener listener) {}
        public void cancelUnconfirmedClick() {}
        public void enableCustomClickGesture() {}
        public boolean isCustomClickGestureEnabled() { return false; }
        public void recordCustomClickGesture() {}
        public void performClick(android.os.Bundle bundle) {}
        public boolean recordImpression(android.os.Bundle bundle) { return false; }
        public void reportTouchEvent(android.os.Bundle bundle) {}
        public MediaContent getMediaContent() { return null; }
        protected Object zzjo() { return com.google.android.gms.dynamic.ObjectWrapper.wrap(this); }
        public Object zzjt() { return null; }
        public ResponseInfo getResponseInfo() { return null; }
        public void setOnPaidEventListener(OnPaidEventListener listener) {}
    }
}
