/*
 * Drives PurchaseDialog inside a Robolectric host activity, with the stub server as backend and
 * the billing client primed through its test setters. setUp points the app at the stub through the
 * magi.baseUrl system property, resets TestPurchases, loads a signed config built on a fresh key
 * pair, and clears the VIP and monthly-subscription preferences. tearDown stops the server,
 * removes the property and resets the purchase state again. show attaches the dialog, installs a
 * close action and drains the main looper before a test clicks. One test buys through the continue
 * button, the other leaves through no-thanks.
 */
package app.purchase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import app.billing.TestPurchases;
import app.prefs.AppPreferences;
import app.prefs.PreferencesKt;
import com.android.billingclient.api.BillingClient;
import com.sylatec.magi.R;
import com.sylatec.magi.models.data.IapConfig;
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

/** The "go premium" dialog that the effect browser and the share screen show after an ad. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseDialogTest {
    private StubServer server;
    private KeyPair keys;
    private IapConfig iap;
    /**
     * Set only by the close action that show installs; JUnit makes a new instance per test, so it
     * starts false each time.
     */
    private boolean closed;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(new File("../stubs/server/data")).start(0);
        // Set after start so server.url() already carries the bound port.
        System.setProperty("magi.baseUrl", server.url());
        TestPurchases.reset();
        keys = TestPurchases.keyPair();
        // The IapConfig of the loaded config is kept so a test can change which items the dialog
        // offers before it is shown.
        iap = TestPurchases.useConfig(keys).getIap_config();
        // AppPreferences is one shared object, so each test starts as a non-VIP user without the
        // monthly flag.
        PreferencesKt.setVip(AppPreferences.INSTANCE, false);
        PreferencesKt.setSubscriptionWithMonthInterface(AppPreferences.INSTANCE, false);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty("magi.baseUrl");
        TestPurchases.reset();
    }

    private PurchaseDialog show() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PurchaseDialog dialog = new PurchaseDialog();
        dialog.show(host.getSupportFragmentManager(), "mainToHomeDialog");
        // Installed after show but before the looper runs, so the callback is in place before any
        // click.
        dialog.setCloseAction(() -> {
            closed = true;
            return kotlin.Unit.INSTANCE;
        });
        // Runs the posted fragment transaction so getDialog and its views exist when the caller
        // clicks.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void continueConsumesTheOwnedItemAndBuysItAgain() throws Exception {
        // The offered item is a one-time product that the account already owns.
        String sku = "com.sylatec.magi.unlockall";
        // The config's new second item is put in the yearly slot, so the dialog offers that
        // product.
        iap.setYearlyItem(iap.getNewSecondItem());
        BillingClient.setSkuDetailsForTest(Collections.singletonList(TestPurchases.details(sku, "inapp", "$9.99", 9990000, "USD")));
        // The existing purchase answers the INAPP purchases query, while setFlowPurchaseForTest
        // below supplies the purchase the buy flow returns.
        BillingClient.setPurchasesForTest(BillingClient.SkuType.INAPP, Collections.singletonList(TestPurchases.purchase(keys, sku, 0, true)));
        BillingClient.setFlowPurchaseForTest(TestPurchases.purchase(keys, sku, 0, false));
        PurchaseDialog dialog = show();

        // Clicking continue with an owned item must end in a VIP state and exactly one receipt on
        // the server.
        dialog.getDialog().findViewById(R.id.cv_continue).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PreferencesKt.isVip(AppPreferences.INSTANCE));
        // Only a new flow (not the already-owned answer) is acknowledged and reported.
        assertEquals(1, TestPurchases.receipts(server).size());
    }

    @Test
    public void noThanksClosesWithoutBuying() throws Exception {
        // A flow purchase is primed, so a VIP state after no-thanks would mean the flow ran
        // anyway.
        BillingClient.setFlowPurchaseForTest(TestPurchases.purchase(keys, "com.sylatec.magi.yearly", 0, false));
        PurchaseDialog dialog = show();
        dialog.getDialog().findViewById(R.id.tv_no_thanks).performClick();
        ShadowLooper.idleMainLooper();
        // closed shows that the close action set in show ran.
        assertTrue(closed);
        assertFalse(PreferencesKt.isVip(AppPreferences.INSTANCE));
    }
}
