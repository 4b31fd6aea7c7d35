/*
 * Exercises the subscription screen opened with fromWhere "banner": open() starts it from a bare
 * host activity through GetVipActivity's start helper and idles the looper. setUp resets test
 * purchases, installs a config signed with a fresh key pair and clears VIP and the product-click
 * flag; the month-interface flag each test sets decides which three rows show. Helpers read a
 * row's text, tell a row is selected by its visible background card, and search log lines tagged
 * "Answers" for analytics events. The main test walks prices, tags, selection moving with taps, an
 * unpaid flow, then a signed yearly purchase.
 */
package com.sylatec.magi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import app.billing.TestPurchases;
import app.prefs.AppPreferences;
import app.prefs.PreferencesKt;
import com.android.billingclient.api.BillingClient;
import com.sylatec.magi.R;
import java.security.KeyPair;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The subscription screen as the banner opens it. */
@RunWith(RobolectricTestRunner.class)
public class GetVipActivityTest {
    private KeyPair keys;

    @Before
    public void setUp() throws Exception {
        TestPurchases.reset();
        keys = TestPurchases.keyPair();
        TestPurchases.useConfig(keys);
        PreferencesKt.setVip(AppPreferences.INSTANCE, false);
        PreferencesKt.setClickProductPurchase(AppPreferences.INSTANCE, false);
    }

    @After
    public void tearDown() throws Exception {
        TestPurchases.reset();
        // The month flag is a stored preference, so it is turned off again for later tests.
        PreferencesKt.setSubscriptionWithMonthInterface(AppPreferences.INSTANCE, false);
    }

    private GetVipActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        GetVipActivity.Companion.start(host, "banner");
        GetVipActivity vip = Robolectric.buildActivity(GetVipActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return vip;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Whether an analytics event was logged (the Answers stand-in logs it) with all these parts. */
    private static boolean logged(String... parts) {
        // True when one single log line contains every part; parts spread over different lines do
        // not match.
        return ShadowLog.getLogsForTag("Answers").stream().anyMatch(log -> java.util.Arrays.stream(parts).allMatch(log.msg::contains));
    }

    private static boolean selected(View row) {
        return row.findViewById(R.id.cv_background).getVisibility() == View.VISIBLE;
    }

    @Test
    public void rowsShowThePricesAndTheSelectedRowIsBought() throws Exception {
        PreferencesKt.setSubscriptionWithMonthInterface(AppPreferences.INSTANCE, false);
        GetVipActivity vip = open();
        View weekly = vip.findViewById(R.id.pv_item_1), yearly = vip.findViewById(R.id.pv_item_2), forever = vip.findViewById(R.id.pv_item_3);
        // Weekly at $2.99, tagged HOT, starts selected; the forever row shows $14.99 in its
        // unselected title.
        assertEquals("$2.99", text(weekly, R.id.tv_selected_title));
        assertEquals("HOT", text(weekly, R.id.iv_tag));
        assertEquals("$14.99", text(forever, R.id.tv_unselected_title));
        assertTrue(selected(weekly) && !selected(yearly));
        assertTrue(logged("subscriptionImpression {", "fromWhere=banner"));

        forever.performClick();
        // Tapping forever selects it and its tag reads BEST VALUE and is shown.
        assertEquals("BEST VALUE", text(forever, R.id.iv_tag));
        assertEquals(View.VISIBLE, forever.findViewById(R.id.iv_tag).getVisibility());
        yearly.performClick();
        assertTrue(selected(yearly) && !selected(weekly) && !selected(forever));
        // The store's flow ends unpaid: nothing changes.
        vip.findViewById(R.id.cv_continue).performClick();
        // No flow purchase has been given to the billing client yet: VIP stays off and the screen
        // stays open.
        assertFalse(PreferencesKt.isVip(AppPreferences.INSTANCE) || vip.isFinishing());

        // 29990000 micros is $29.99.
        BillingClient.setSkuDetailsForTest(Collections.singletonList(
                TestPurchases.details("com.sylatec.magi.yearly", "subs", "$29.99", 29990000, "USD")));
        BillingClient.setFlowPurchaseForTest(TestPurchases.purchase(keys, "com.sylatec.magi.yearly", 0, false));
        vip.findViewById(R.id.cv_continue).performClick();
        // A purchase signed with the config's keys turns VIP on and finishes the screen.
        assertTrue(PreferencesKt.isVip(AppPreferences.INSTANCE) && vip.isFinishing());
        // The comma after the sku keeps a longer sku with the same prefix from matching.
        assertTrue(logged("subscriptionClick {", "sku=com.sylatec.magi.yearly,", "fromWhere=banner"));
    }

    @Test
    public void monthInterfaceShowsMonthYearAndForeverRows() throws Exception {
        PreferencesKt.setSubscriptionWithMonthInterface(AppPreferences.INSTANCE, true);
        GetVipActivity vip = open();
        // In the month layout the first row is the $4.99 one, priced in its centred title, and
        // starts selected.
        assertEquals("$4.99", text(vip.findViewById(R.id.pv_item_1), R.id.tv_selected_center_title));
        assertEquals("$29.99", text(vip.findViewById(R.id.pv_item_2), R.id.tv_selected_title));
        assertEquals("$14.99", text(vip.findViewById(R.id.pv_item_3), R.id.tv_unselected_title));
        assertTrue(selected(vip.findViewById(R.id.pv_item_1)) && !selected(vip.findViewById(R.id.pv_item_3)));
    }
}
