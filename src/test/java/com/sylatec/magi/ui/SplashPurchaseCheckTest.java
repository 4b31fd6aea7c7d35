/*
 * Starts SplashActivity against a local config server and checks what its startup purchase check
 * leaves behind. Purchases the billing client reports count only when signed by the key pair whose
 * public half the served config carries, and the store's prices are written into the cached IAP
 * config either way. setUp writes that config into a temporary folder, starts a StubServer on the
 * folder and points the app at it through the magi.baseUrl system property. It also seeds
 * BillingClient's static sku details; each test then seeds owned purchases before startSplash
 * pumps the main looper until the written prices appear.
 */
package com.sylatec.magi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.billing.TestPurchases;
import app.config.AppConfigLoader;
import app.prefs.AppPreferences;
import app.prefs.PreferencesKt;
import com.android.billingclient.api.BillingClient;
import com.google.gson.Gson;
import com.sylatec.magi.models.data.IapConfig;
import com.sylatec.magi.models.data.RootEffectBean;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.util.Arrays;
import java.util.Collections;
import magi.stub.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The startup purchase check: SplashActivity's billing chain after the config has come. */
@RunWith(RobolectricTestRunner.class)
public class SplashPurchaseCheckTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private KeyPair keys;

    @Before
    public void setUp() throws Exception {
        keys = TestPurchases.keyPair();
        // The server's config carries this test's public key, so only purchases it signs verify.
        Files.write(folder.newFile("config.json").toPath(), new Gson().toJson(TestPurchases.useConfig(keys)).getBytes(StandardCharsets.UTF_8));
        server = new StubServer(folder.getRoot()).start(0);
        // Cleared again in tearDown, so later test classes are not pointed at this stopped server.
        System.setProperty("magi.baseUrl", server.url());
        TestPurchases.reset();
        // The store knows the superenergy and yearly prices in euros.
        BillingClient.setSkuDetailsForTest(Arrays.asList(
                TestPurchases.details("com.sylatec.magicam.superenergy", "inapp", "€2.49", 2490000, "EUR"),
                TestPurchases.details("com.sylatec.magi.yearly", "subs", "€24.99", 24990000, "EUR")));
        // VIP is switched on beforehand, so the first test shows the chain turning it off when no
        // purchase verifies, not just leaving it unset.
        PreferencesKt.setVip(AppPreferences.INSTANCE, true);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty("magi.baseUrl");
        TestPurchases.reset();
    }

    /** Starts the splash and waits until the chain has written the store's prices. */
    private IapConfig startSplash() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Each round idles the main looper so posted work runs, then sleeps 50 ms so work on other
        // threads can go on; 15000 ms allows about 300 rounds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            IapConfig iap = AppConfigLoader.INSTANCE.getCachedConfig().getIap_config();
            // The €2.49 text matches the superenergy details seeded in setUp, and the config is
            // returned once the fourth item carries it.
            if ("€2.49".equals(iap.getFourthItem().getPriceText())) {
                return iap;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the billing chain did not end");
    }

    @Test
    public void startWithoutAVerifiedPurchaseLeavesEverythingLockedAndWritesPrices() throws Exception {
        // The store answers with purchases signed by another key only.
        KeyPair other = TestPurchases.keyPair();
        // other is a fresh key pair, so both purchases fail verification against the key in the
        // served config.
        BillingClient.setPurchasesForTest(BillingClient.SkuType.INAPP,
                Collections.singletonList(TestPurchases.purchase(other, "com.sylatec.magicam.superenergy", 0, true)));
        BillingClient.setPurchasesForTest(BillingClient.SkuType.SUBS,
                Collections.singletonList(TestPurchases.purchase(other, "com.sylatec.magi.yearly", 0, true)));
        IapConfig iap = startSplash();
        assertTrue(RootEffectBean.Companion.getUnlockEffects().isEmpty());
        assertFalse(PreferencesKt.isVip(AppPreferences.INSTANCE));
        // The price comes from the micros: 2490000 / 1000000 = 2.49.
        assertEquals(2.49f, iap.getFourthItem().getPrice(), 0.001f);
        assertEquals("EUR", iap.getFourthItem().getCurrencyCode());
        // The yearly price goes into no other item whose id only begins with it.
        assertEquals("$29.99", iap.getNewInterfaceYearlyItem().getPriceText());
        // The discount item likewise keeps its served text.
        assertEquals("$19.99", iap.getDiscountItem().getPriceText());
    }

    @Test
    public void verifiedPurchasesUnlockTheirEffectsAndMakeVip() throws Exception {
        BillingClient.setPurchasesForTest(BillingClient.SkuType.INAPP,
                Collections.singletonList(TestPurchases.purchase(keys, "com.sylatec.magicam.superenergy", 0, true)));
        BillingClient.setPurchasesForTest(BillingClient.SkuType.SUBS,
                Collections.singletonList(TestPurchases.purchase(keys, "com.sylatec.magi.yearly", 0, true)));
        startSplash();
        // Exact set equality: the two verified purchases unlock these two effect names and no
        // others.
        assertEquals(new java.util.HashSet<>(Arrays.asList("double_portrait", "spin_landscape")), RootEffectBean.Companion.getUnlockEffects());
        assertTrue(PreferencesKt.isVip(AppPreferences.INSTANCE));
    }
}
