/*
 * Robolectric tests of the launch screen: splash video, config fetch with its fallbacks, billing
 * wait, A/B test, then Home. Each test points the base URL property at a stub server, a socket
 * that never answers, or a temporary folder holding one config file. RxJava's computation
 * scheduler is replaced by a TestScheduler, so the config and billing timeouts fire only when a
 * test calls advanceTimeBy. runUntil pumps the main looper against the wall clock until a
 * condition holds, and the tests then inspect the started intent, the stored config, preferences
 * and the analytics log.
 */
package com.sylatec.magi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import app.config.AppConfigLoader;
import app.prefs.AppPreferences;
import app.prefs.PreferencesKt;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sylatec.magi.R;
import com.sylatec.magi.listeners.PlayerEventListener;
import com.sylatec.magi.models.data.UiParamsConfig;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import magi.stub.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The launch: splash video, config fetch and its fallbacks, billing wait, A/B test, then Home. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private ServerSocket silentServer;
    // Drives the 7 s config and 3 s billing timeouts
    private final TestScheduler timeouts = new TestScheduler();

    @Before
    public void setUp() {
        // One sandbox serves every test here, so the app's singletons outlive each test's application
        AppPreferences.INSTANCE.clear();
        AppConfigLoader.INSTANCE.setCachedConfig(null);
        // Every computation scheduler request returns the test scheduler, so timers on it never
        // fire by wall time alone.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> timeouts);
    }

    @After
    public void tearDown() throws Exception {
        // Restores the default schedulers; the system property is cleared as well so the next test
        // does not inherit this base URL.
        RxJavaPlugins.reset();
        if (server != null) server.stop();
        if (silentServer != null) silentServer.close();
        System.clearProperty("magi.baseUrl");
    }

    private void serve(File data) throws Exception {
        // Stops a previous server first, so serving twice in one test leaves one server running.
        if (server != null) server.stop();
        server = new StubServer(data).start(0);
        System.setProperty("magi.baseUrl", server.url());
    }

    // A server that takes the request and never answers
    private void serveNothing() throws Exception {
        // Port 0 picks a free port on loopback; nothing ever accepts or answers, so the app's
        // request stays pending until its timeout fires.
        silentServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("magi.baseUrl", "http://127.0.0.1:" + silentServer.getLocalPort() + "/api/");
    }

    /** Runs the app (main looper and clock) until done, for at most 15 s. */
    private static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        // Each round advances the main looper by 100 ms, checks the condition, then sleeps 50 ms
        // of wall time; it gives up and returns false after 15 s of wall clock.
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return true;
        }
        return false;
    }

    private static Activity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static boolean startedAnother(Activity splash) {
        return shadowOf(splash).peekNextStartedActivity() != null;
    }

    private static int videoState(Activity splash) {
        return ((PlayerView) splash.findViewById(R.id.player_view)).getPlayer().getPlaybackState();
    }

    private static UiParamsConfig uiParams() {
        return AppConfigLoader.INSTANCE.getCachedConfig().getUi_params_config();
    }

    private static String answersLog() {
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) out.append(item.msg).append('\n');
        return out.toString();
    }

    @Test
    public void firstLaunchUsesTheServedConfigAndGoesHomeOnceAfterTheVideo() throws Exception {
        serve(new File("../stubs/server/data"));
        PreferencesKt.setHighPurchaseIntentUser(AppPreferences.INSTANCE, true);
        Activity splash = launch();
        // Back is ignored while the splash runs: the activity does not finish.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        assertTrue(runUntil(() -> startedAnother(splash)));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Home is started only after the splash video has played to its end.
        assertEquals(Player.STATE_ENDED, videoState(splash));
        // The served config (min ad interval 30; the bundled one says 15), cached, stored and applied
        assertEquals(30, (int) uiParams().getMinAdInterval());
        assertTrue(splash.getSharedPreferences("config", 0).getString("config", "").contains("\"minAdInterval\":30"));
        assertEquals(30, AppPreferences.INSTANCE.getPreferences().getInt("min_ad_interval", 0));
        // Remote Config activated nothing new (no server), so the stored purchase-intent flag stays
        assertTrue(PreferencesKt.getHighPurchaseIntentUser(AppPreferences.INSTANCE));
        assertFalse(answersLog().contains("buildConfigFailed"));

        // A later end of the video starts nothing more
        new PlayerEventListener((SplashActivity) splash).onPlaybackStateChanged(Player.STATE_ENDED);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void firstLaunchWaitsForTheSlowConfigAndBillingThenUsesTheBundledConfig() throws Exception {
        serveNothing();
        Activity splash = launch();
        // The video has ended but the config is still pending, so nothing starts until the timeout
        // is advanced below.
        assertTrue(runUntil(() -> videoState(splash) == Player.STATE_ENDED));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(startedAnother(splash));

        // Advancing the test scheduler by 7 s fires the config timeout, after which the splash
        // falls back and goes Home.
        timeouts.advanceTimeBy(7, TimeUnit.SECONDS);
        assertTrue(runUntil(() -> startedAnother(splash)));
        // Nothing stored yet: assets/config.json, and the A/B test's failure variant (all off)
        assertEquals(15, (int) uiParams().getMinAdInterval());
        // The stored flag marks that the A/B test has run, here taking its failure variant, which
        // left reward mode off.
        assertTrue(AppPreferences.INSTANCE.getPreferences().getBoolean("excuteABTest", false));
        assertFalse(PreferencesKt.getShowAdReward(AppPreferences.INSTANCE));
    }

    @Test
    public void laterLaunchGoesHomeAfterTheVideoAndFallsBackToTheStoredConfig() throws Exception {
        serve(new File("../stubs/server/data"));
        Activity first = launch();
        assertTrue(runUntil(() -> startedAnother(first)));
        // Turned on after the first launch so the second launch can show whether the A/B test ran
        // again and reset it.
        PreferencesKt.setRemoveAd(AppPreferences.INSTANCE, true);

        // Clearing the cache forces the second launch to load again; with the server silent it has
        // to use the config stored by the first launch.
        AppConfigLoader.INSTANCE.setCachedConfig(null);
        serveNothing();
        Activity splash = launch();
        assertTrue(runUntil(() -> startedAnother(splash)));
        timeouts.advanceTimeBy(7, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals(30, (int) uiParams().getMinAdInterval());
        // The A/B test ran on the first launch only: its failure variant would have turned this off
        assertTrue(PreferencesKt.getRemoveAd(AppPreferences.INSTANCE));
    }

    @Test
    public void servedConfigWithoutSectionsReportsTheFirstMissingOne() throws Exception {
        Files.write(folder.newFile("config.json").toPath(),
                "{\"videoEffect_config\": {\"items\": []}}".getBytes(StandardCharsets.UTF_8));
        serve(folder.getRoot());
        // 99 is preset so the check below shows whether the bad config overwrote it or the bundled
        // 15 was applied.
        PreferencesKt.setMin_ad_interval(AppPreferences.INSTANCE, 99);
        launch();
        assertTrue(runUntil(() -> AppPreferences.INSTANCE.getPreferences().contains("excuteABTest")));
        assertEquals(15, PreferencesKt.getMin_ad_interval(AppPreferences.INSTANCE));
        // Through the analytics sinks the application set
        assertTrue(answersLog().contains("buildConfigFailed {cause=uiParamsConfig"));
        assertFalse(answersLog().contains("iapConfig"));
    }

    @Test
    @Config(qualifiers = "pt")
    public void portugueseTakesTheOwnAdValues() throws Exception {
        serve(new File("../stubs/server/data"));
        launch();
        assertTrue(runUntil(() -> AppPreferences.INSTANCE.getPreferences().contains("excuteABTest")));
        assertEquals(20, PreferencesKt.getMin_ad_interval(AppPreferences.INSTANCE));
        assertEquals(30, (int) uiParams().getDownSourceShowIntPercent());
        assertEquals(30, (int) uiParams().getSaveVideoShowIntPercent());
    }
}
