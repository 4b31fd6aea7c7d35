/*
 * Checks that buying the locked double_portrait effect unlocks it and posts a receipt. setUp
 * starts a local StubServer on a free port from files under ../stubs/server/data, points the app
 * at it through the magi.baseUrl system property, resets test purchases, turns VIP off and enables
 * the ad-reward flag; tearDown stops the server and undoes the property and purchases. The test
 * opens MainActivity through its launch helper with the effect list from a config signed with a
 * fresh key pair, then feeds the billing client one SKU's details and a purchase signed with the
 * same keys before tapping buy.
 */
package com.sylatec.magi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import app.billing.TestPurchases;
import app.prefs.AppPreferences;
import app.prefs.PreferencesKt;
import com.android.billingclient.api.BillingClient;
import com.sylatec.magi.R;
import com.sylatec.magi.models.data.RootEffectBean;
import java.io.File;
import java.security.KeyPair;
import java.util.Collections;
import magi.stub.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Buying one locked effect from the effect browser's purchase button. */
@RunWith(RobolectricTestRunner.class)
public class EffectPurchaseTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server choose a free port; url() then gives the address the app should
        // call.
        server = new StubServer(new File("../stubs/server/data")).start(0);
        System.setProperty("magi.baseUrl", server.url());
        TestPurchases.reset();
        // VIP off, so the effect stays locked and the buy button is shown.
        PreferencesKt.setVip(AppPreferences.INSTANCE, false);
        PreferencesKt.setShowAdReward(AppPreferences.INSTANCE, true);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty("magi.baseUrl");
        TestPurchases.reset();
    }

    @Test
    public void verifiedPurchaseUnlocksTheEffectAndPostsItsReceipt() throws Exception {
        KeyPair keys = TestPurchases.keyPair();
        String sku = "com.sylatec.magicam.superenergy";
        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        MainActivity.Companion.launch(home, "double_portrait", TestPurchases.useConfig(keys).getVideoEffect_config().getItems(), false, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        View buy = main.findViewById(R.id.btn_purchase);
        assertEquals(View.VISIBLE, buy.getVisibility());

        // 1990000 is the price in micros, $1.99, which the receipt must carry as 1.99.
        BillingClient.setSkuDetailsForTest(Collections.singletonList(TestPurchases.details(sku, "inapp", "$1.99", 1990000, "USD")));
        BillingClient.setFlowPurchaseForTest(TestPurchases.purchase(keys, sku, 0, false));
        buy.performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(RootEffectBean.Companion.getUnlockEffects().contains("double_portrait"));
        // The record button showing means the effect can be used right away.
        assertEquals(View.VISIBLE, main.findViewById(R.id.record_button).getVisibility());
        // get(0) is the first receipt the server received.
        String receipt = TestPurchases.receipts(server).get(0);
        assertTrue(receipt, receipt.contains("\"sku\":\"" + sku + "\"") && receipt.contains("\"skuType\":\"iap\"")
                && receipt.contains("\"price\":1.99") && receipt.contains("signature"));
    }
}
