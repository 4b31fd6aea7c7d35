/*
 * Drives Home under Robolectric on the bundled config, each test beginning with resetStores and
 * ending by pausing, stopping and destroying the controller that start built. start sets whether
 * the effect browser was entered before, which decides if the first-run guide shows, then sets up
 * Home from a plain intent. Tests read started activities through next(), tap effect cards in the
 * category pager's grids, walk banner pages with pageOf, share the invite link, and unlock the
 * paid effect through the gift dialog or after returning from sharing. resetStores and
 * readyRewardAd are public static so other tests can call them.
 */
package com.sylatec.magi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sylatec.magi.R;
import com.sylatec.magi.models.data.AppConfigBean;
import com.sylatec.magi.models.data.EffectInfo;
import com.sylatec.magi.models.data.RootEffectBean;
import com.sylatec.magi.models.data.VideoAdConfig;
import com.sylatec.magi.view.BannerView;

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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.mediation.AdsManager;
import ads.mediation.AppLovinVideoSource;
import app.config.AppConfigLoader;
import app.prefs.AppPreferences;
import app.prefs.PreferencesKt;
import kotlin.Lazy;

/**
 * Home as the app starts it (SplashActivity's plain intent, ShareActivity's "showAdFreeDialog"),
 * on the bundled config: New holds float_portrait and wide_landscape, Hot holds the paid
 * double_portrait.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Kept so tearDown can wind down the activity start made last; null when a test never started
     * one.
     */
    private ActivityController<HomeActivity> controller;

    /**
     * Empties the stores that outlive a test (preferences, unlocks, the stored and cached config,
     * the ad sources built from it), so each test starts on the bundled config.
     */
    @SuppressWarnings("unchecked")
    public static void resetStores() throws Exception {
        AppPreferences.INSTANCE.clear();
        // RootEffectBean keeps unlocked effects in a lazily built SharedPreferences held in a
        // static field named unlockSp$delegate; reflection reaches it so it can be cleared.
        Field unlocks = RootEffectBean.class.getDeclaredField("unlockSp$delegate");
        unlocks.setAccessible(true);
        ((Lazy<SharedPreferences>) unlocks.get(null)).getValue().edit().clear().commit();
        // commit() rather than apply(), so each clear is written before the test goes on.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().commit();
        AppConfigLoader.INSTANCE.setCachedConfig(null);
        // Ad sources are built from the config, so they are rebuilt after it is reset; without
        // this a source made ready by readyRewardAd would carry into the next test.
        AdsManager.INSTANCE.initSources();
    }

    @Before
    public void setUp() throws Exception {
        resetStores();
    }

    @After
    public void tearDown() {
        // Skipped when a test failed before it started Home.
        if (controller != null) controller.pause().stop().destroy();
    }

    private HomeActivity start(boolean enteredBrowserBefore) {
        // Set before setup, so Home sees the value when it is created.
        PreferencesKt.setAlreadyEnterMainActivity(AppPreferences.INSTANCE, enteredBrowserBefore);
        controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        // Runs work Home posted to the main looper while setting up.
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    private Intent next() {
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private static RecyclerView grid(HomeActivity home, int page) {
        ViewPager pager = home.findViewById(R.id.home_pager);
        // false jumps without a scroll animation; the page's fragment is then taken by index,
        // which relies on fragments being listed in page order.
        pager.setCurrentItem(page, false);
        ShadowLooper.idleMainLooper();
        View pageView = home.getSupportFragmentManager().getFragments().get(page).getView();
        RecyclerView grid = pageView.findViewById(R.id.rv_effect);
        // Measured at exactly 720×2000 and laid out so the grid binds its cards;
        // findViewHolderForAdapterPosition needs that.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 2000);
        return grid;
    }

    private static List<String> effectNames(Intent intent) {
        List<String> names = new ArrayList<>();
        // DATA_SOURCE is a serialized list of EffectInfo; its names are compared as a list.
        for (Object info : (ArrayList<?>) intent.getSerializableExtra("DATA_SOURCE")) {
            names.add(((EffectInfo) info).getEffectName());
        }
        return names;
    }

    @Test
    public void gridShowsTheConfigsEffectsPerCategoryAndACardOpensItsEffect() {
        HomeActivity home = start(true);
        ViewPager pager = home.findViewById(R.id.home_pager);
        // Two category pages: New at 0 and Hot at 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Hot", pager.getAdapter().getPageTitle(1));
        // Two effects and the trailing "want more" card on New, one effect and the card on Hot.
        assertEquals(3, grid(home, 0).getAdapter().getItemCount());
        RecyclerView hot = grid(home, 1);
        assertEquals(2, hot.getAdapter().getItemCount());

        // Position 0 on Hot is double_portrait; its card opens MainActivity with that effect as
        // the only source and no guide, since the browser was entered before.
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = next();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("double_portrait", intent.getStringExtra("EFFECT_NAME"));
        assertEquals(Collections.singletonList("double_portrait"), effectNames(intent));
        assertFalse(intent.getBooleanExtra("NEED_SHOW_GUIDE", true));

        // Position 1 is the trailing card, which opens a chooser around a mailto intent.
        hot.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent mail = next();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals(Uri.parse("mailto:feedback@mail.example"), ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }

    @Test
    public void firstRunGuidePointsAtTheFirstCardOnceAndOpensItWithTheBrowsersGuide() {
        // false: the browser was never entered, so the highlight and guide show.
        HomeActivity home = start(false);
        View highlight = home.findViewById(R.id.highlight_view);
        assertEquals(View.VISIBLE, highlight.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.guide_view).getVisibility());

        // A tap outside the card does nothing; a tap on it opens the first effect.
        tap(highlight, 1, 1);
        // (1, 1) lies outside the first card, so no activity starts.
        assertNull(next());
        RecyclerView grid = home.findViewById(R.id.rv_effect);
        // findViewById returns the first rv_effect in the hierarchy, New's grid, whose first card
        // is float_portrait.
        View card = grid.getChildAt(0);
        int[] at = new int[2];
        card.getLocationInWindow(at);
        // Taps the card's centre: its window position plus half its width and height.
        tap(highlight, at[0] + card.getWidth() / 2f, at[1] + card.getHeight() / 2f);
        Intent intent = next();
        assertEquals("float_portrait", intent.getStringExtra("EFFECT_NAME"));
        assertTrue(intent.getBooleanExtra("NEED_SHOW_GUIDE", false));
        assertEquals(View.GONE, highlight.getVisibility());

        // Once the effect browser was entered, Home shows no guide again.
        controller.pause().stop().destroy();
        // start replaces controller, so tearDown winds down only this second Home; the first was
        // destroyed just above.
        home = start(true);
        assertEquals(View.GONE, home.findViewById(R.id.highlight_view).getVisibility());
    }

    private static void tap(View view, float x, float y) {
        // DOWN then UP at the same point and time, so the view takes it as a tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void bannerPagesOpenVipInstagramAndTheDailyFreeEffect() {
        HomeActivity home = start(true);
        BannerView banner = home.findViewById(R.id.bannerView);
        // Four pages: VIP, an Instagram post, the Instagram account and the daily free effect.
        assertEquals(4, banner.getPagesCount());

        pageOf(banner, 0).performClick();
        Intent vip = next();
        assertEquals(GetVipActivity.class.getName(), vip.getComponent().getClassName());
        // The same fromWhere value the subscription screen's tests open it with.
        assertEquals("banner", vip.getStringExtra("fromWhere"));

        // Without Instagram the post opens in any browser; with it, in the app.
        pageOf(banner, 1).performClick();
        Intent post = next();
        assertEquals(Uri.parse("https://www.instagram.com/p/ExamplePost/"), post.getData());
        // No package is set, so any app that handles the link may open it.
        assertNull(post.getPackage());
        // Both the package and a resolve entry for a view intent of the account link aimed at it
        // are registered, so an activity is found there.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        instagram.applicationInfo = new ApplicationInfo();
        instagram.applicationInfo.packageName = instagram.packageName;
        shadowOf(home.getPackageManager()).installPackage(instagram);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = instagram.packageName;
        app.activityInfo.name = "Main";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.instagram.com/example_account/")).setPackage(instagram.packageName), app);
        pageOf(banner, 2).performClick();
        Intent account = next();
        assertEquals(Uri.parse("https://www.instagram.com/example_account/"), account.getData());
        // With the app present, the intent is pinned to its package.
        assertEquals("com.instagram.android", account.getPackage());

        pageOf(banner, 3).performClick();
        Intent daily = next();
        assertEquals(MainActivity.class.getName(), daily.getComponent().getClassName());
        // The daily free effect here is double_portrait.
        assertEquals("double_portrait", daily.getStringExtra("EFFECT_NAME"));
    }

    /** The attached page view for a banner page index, scrolling the pager to it. */
    private static View pageOf(BannerView banner, int index) {
        ViewPager pager = banner.getViewPager();
        // Moves by the difference between index and the page shown: at item 8 showing page 1,
        // index 3 goes to item 10.
        pager.setCurrentItem(pager.getCurrentItem() - banner.getPosition() + index, false);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The attached child whose left edge equals the pager's scroll offset is the page in
            // view.
            if (child.getLeft() == pager.getScrollX()) return child;
        }
        throw new AssertionError("page " + index + " not attached");
    }

    @Test
    public void inviteSharesTheLinkThroughEachChannel() {
        HomeActivity home = start(true);
        View invite = home.findViewById(R.id.csv_invite_view);
        String link = ((TextView) home.findViewById(R.id.tv_one_link)).getText().toString();
        // null for More: that share names no package.
        String[] channels = {"com.facebook.katana", "com.whatsapp", null};
        int[] buttons = {R.id.btn_facebook, R.id.btn_whats_app, R.id.btn_more};
        for (int i = 0; i < buttons.length; i++) {
            // The invite panel closes after each channel, so it is reopened every round.
            home.findViewById(R.id.invite_button).performClick();
            assertEquals(View.VISIBLE, invite.getVisibility());
            home.findViewById(buttons[i]).performClick();
            assertEquals(View.GONE, invite.getVisibility());
            Intent send = next();
            // A chooser wraps the real intent in EXTRA_INTENT; it is unwrapped before the checks.
            if (Intent.ACTION_CHOOSER.equals(send.getAction())) send = send.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("text/plain", send.getType());
            assertEquals(channels[i], send.getPackage());
            assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
        }
        home.findViewById(R.id.invite_button).performClick();
        home.findViewById(R.id.btn_email).performClick();
        Intent mail = next();
        if (Intent.ACTION_CHOOSER.equals(mail.getAction())) mail = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(link, mail.getStringExtra(Intent.EXTRA_TEXT));
        // The invite mail's subject must not start with "Feedback", unlike the feedback mail.
        assertFalse(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Feedback"));
    }

    @Test
    public void giftUnlocksALockedEffectByARewardedAdAndOpensIt() {
        HomeActivity home = start(true);
        // A VIP user gets the reward without an ad.
        PreferencesKt.setVip(AppPreferences.INSTANCE, true);
        home.findViewById(R.id.gv_gift).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The free-unlock button in the gift dialog unlocks double_portrait at once for the VIP
        // user.
        dialog.findViewById(R.id.tv_free_unlock).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(RootEffectBean.Companion.getUnlockEffects().contains("double_portrait"));
        Intent intent = next();
        assertEquals("double_portrait", intent.getStringExtra("EFFECT_NAME"));
        // IS_FROM_GIFT_UNLOCK marks the launch as coming from the gift.
        assertTrue(intent.getBooleanExtra("IS_FROM_GIFT_UNLOCK", false));
        assertFalse(intent.getBooleanExtra("NEED_SHOW_GUIDE", true));
    }

    /** Makes a rewarded ad ready: an AppLovin stand-in source from the config, set ready. */
    public static void readyRewardAd() throws Exception {
        // Needs a cached config; resetStores sets it to null, so this is called after Home has
        // started, as the test below does.
        AppConfigBean config = AppConfigLoader.INSTANCE.getCachedConfig();
        // One rewarded placement in the config's video ad settings; initSources then rebuilds the
        // sources from it.
        config.setVideo_ad_config(new Gson().fromJson(
                "{appLovinMediaRewardedVideoPlacementId:[{type:applovin,pid:r1,limitTime:5}]}", VideoAdConfig.class));
        AdsManager.INSTANCE.initSources();
        // rewardedVideoAdSources is private, so reflection fetches it; source 0, built from that
        // placement, is marked ready without loading an ad.
        Field sources = AdsManager.class.getDeclaredField("rewardedVideoAdSources");
        sources.setAccessible(true);
        ((AppLovinVideoSource) ((List<?>) sources.get(AdsManager.INSTANCE)).get(0)).ready = true;
    }

    @Test
    public void backFromShareOffersALockedEffectForARewardedAd() throws Exception {
        start(true);
        Intent fromShare = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("showAdFreeDialog", true);
        // No ad ready: nothing is offered.
        controller.newIntent(fromShare);
        // No dialog at all means the intent offered nothing.
        assertNull(ShadowDialog.getLatestDialog());

        readyRewardAd();
        // The same intent again, now with an ad ready, brings up the unlock dialog.
        controller.newIntent(fromShare);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_free_unlock).performClick();
        ShadowLooper.idleMainLooper();
        // The unlock is stored before the effect opens.
        assertTrue(RootEffectBean.Companion.getUnlockEffects().contains("double_portrait"));
        assertEquals("double_portrait", next().getStringExtra("EFFECT_NAME"));
    }
}
