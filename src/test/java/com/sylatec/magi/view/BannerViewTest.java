/*
 * Tests BannerView's autoplay and its daily-free page, driving time with Robolectric's paused main
 * looper. banner builds a view in code on a fresh activity, with one page per BannerType. idle
 * advances the looper clock and runs the messages that fall due, so each 2800 ms step can be hit
 * to the millisecond. dailyFreeOfNewPage creates, clicks and destroys the daily-free page through
 * the pager's adapter and reports the one effect name its click listener receives. setUp resets
 * shared stores first, because the daily-free test unlocks effects through RootEffectBean's
 * companion.
 */
package com.sylatec.magi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sylatec.magi.models.data.AppConfigBean;
import com.sylatec.magi.models.data.RootEffectBean;
import com.sylatec.magi.ui.HomeActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.config.AppConfigLoader;
import app.ghost.view.BannerData;
import app.ghost.view.BannerType;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest {

    @Before
    public void setUp() throws Exception {
        HomeActivityTest.resetStores();
    }

    /** A banner built in code, without attributes, as a caller without XML gets it. */
    private static BannerView banner(BannerType... types) {
        BannerView banner = new BannerView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        ArrayList<BannerData> pages = new ArrayList<>();
        for (BannerType type : types) pages.add(new BannerData(type));
        banner.setBannerPages(pages);
        return banner;
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void autoplayStepsEveryDelayAndKeepsGoingAfterAGc() {
        BannerView banner = banner(BannerType.ACCESS_ALL_FEATURE, BannerType.EXCLUSIVE, BannerType.INSTAGRAM);
        // Without attributes the delay is still 2800 ms, not a 0 ms loop (which would never let
        // the looper idle).
        assertEquals(2800L, banner.getDelayTime());
        ViewPager pager = banner.getViewPager();
        // Three pages start at item 3000, whose remainder by 3 is 0.
        assertEquals(3000, pager.getCurrentItem());
        idle(2799);
        assertEquals(3000, pager.getCurrentItem());
        // A collection between steps must not stop the autoplay, so the scheduled step has to stay
        // reachable.
        System.gc();
        idle(1);
        assertEquals(3001, pager.getCurrentItem());
        System.gc();
        // The next step comes a full delay later, so each step schedules the one after it.
        idle(2800);
        assertEquals(3002, pager.getCurrentItem());
    }

    @Test
    public void twoPagesToggleOnAndOnAndAnEmptyBannerStaysQuiet() {
        ViewPager pager = banner(BannerType.EXCLUSIVE, BannerType.INSTAGRAM).getViewPager();
        // With two pages the item flips between 1 and 0 on each 2800 ms step.
        for (int expected : new int[] {1, 0, 1}) {
            idle(2800);
            assertEquals(expected, pager.getCurrentItem());
        }

        BannerView empty = banner();
        // A listener makes the pager's scroll callbacks fold positions by the page count.
        empty.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener());
        // Measured and laid out twice with no pages, and nothing may throw; with a count of 0, any
        // int remainder by the count would throw ArithmeticException.
        for (int i = 0; i < 2; i++) {
            empty.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            empty.layout(0, 0, 720, empty.getMeasuredHeight());
        }
        // 10000 ms covers three full delays, yet an empty banner must not move.
        idle(10_000);
        assertEquals(0, empty.getPosition());
        assertEquals(0, empty.getViewPager().getCurrentItem());
    }

    @Test
    public void dailyFreePageKeepsOneLockedPaidEffect() {
        AppConfigBean config = AppConfigLoader.INSTANCE.getCachedConfig();
        // One free effect (price 0) and three paid ones; Gson accepts this unquoted JSON because
        // fromJson parses leniently.
        config.setVideoEffect_config(new Gson().fromJson("{categories:[New],items:["
                + "{effectName:free,price:0},{effectName:b,price:1},{effectName:c,price:1},{effectName:d,price:1}]}", RootEffectBean.class));
        // With d unlocked, b and c are the only locked paid effects.
        RootEffectBean.Companion.unlockEffect("d");
        Set<String> picked = new HashSet<>();
        // Twenty banners, each creating its page three times. If b and c were equally likely, one
        // of them would be missing from all twenty with chance 2 × 0.5^20, about 0.0000019.
        for (int i = 0; i < 20; i++) picked.add(dailyFreeOfNewPage(banner(BannerType.DAILYFREE, BannerType.EXCLUSIVE, BannerType.INSTAGRAM), 3));
        // The pick varies between banners, but a banner keeps its pick as its pages are recreated.
        assertEquals(new HashSet<>(Arrays.asList("b", "c")), picked);

        RootEffectBean.Companion.unlockEffect("b");
        RootEffectBean.Companion.unlockEffect("c");
        // With every paid effect unlocked the click hands on null, which the helper returns since
        // a HashSet holds null as one value.
        assertNull(dailyFreeOfNewPage(banner(BannerType.DAILYFREE, BannerType.EXCLUSIVE, BannerType.INSTAGRAM), 1));
    }

    /** The effect the daily-free page hands on when tapped, the same over several page creations. */
    private static String dailyFreeOfNewPage(BannerView banner, int creations) {
        Set<String> names = new HashSet<>();
        banner.setDailyFreeOnClickListener(effect -> {
            names.add(effect == null ? null : effect.getEffectName());
            return Unit.INSTANCE;
        });
        ViewPager pager = banner.getViewPager();
        for (int i = 0; i < creations; i++) {
            // Positions 3000, 3003 and 3006 all leave remainder 0 by 3, so each round builds the
            // same page anew.
            View page = (View) pager.getAdapter().instantiateItem(pager, 3000 + 3 * i);
            page.performClick();
            pager.getAdapter().destroyItem((ViewGroup) pager, 3000 + 3 * i, page);
        }
        assertEquals(1, names.size());
        return names.iterator().next();
    }
}
