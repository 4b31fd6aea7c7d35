/*
 * Checks the billing rules on their own: sku classes and prices read from the cached config, and
 * whether a purchase flow or an owned purchase counts as bought. setUp caches the stub server's
 * config with the public half of a fresh key pair and offers one priced effect sku. buysEffect
 * runs one purchase through BillingManager and reports whether the stream emitted anything.
 * TestPurchases.reset runs before and after each test because the unlock preferences and the
 * billing store outlive a test.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.sylatec.magi.models.data.IapConfig;
import java.security.KeyPair;
import java.util.Arrays;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules every purchase rests on: sku classes, prices, signatures and the store's answers. */
@RunWith(RobolectricTestRunner.class)
public class BillingRulesTest {
    private static final String EFFECT = "com.sylatec.magicam.superenergy";
    /**
     * A fresh pair for each test; purchases signed with its private half verify against the public
     * key the config now holds.
     */
    private KeyPair keys;
    private IapConfig iap;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestPurchases.reset();
        keys = TestPurchases.keyPair();
        iap = TestPurchases.useConfig(keys).getIap_config();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Price 1.99 USD, that is 1,990,000 micros, for the one sku on offer.
        BillingClient.setSkuDetailsForTest(Collections.singletonList(TestPurchases.details(EFFECT, "inapp", "$1.99", 1990000, "USD")));
    }

    @After
    public void tearDown() throws Exception {
        TestPurchases.reset();
    }

    /** Whether buying the effect emits true; the store then forgets what the flow bought. */
    private boolean buysEffect(String publicKey, Purchase flowPurchase) {
        BillingClient.setFlowPurchaseForTest(flowPurchase);
        // The purchase stream has to complete whether or not it buys, so a refusal shows up as no
        // value rather than as an error.
        boolean bought = !new BillingManager(activity, publicKey).purchase(EFFECT, "", BillingClient.SkuType.INAPP, "preview")
                .test().assertComplete().values().isEmpty();
        // Clearing owned purchases keeps a purchase made here from counting as already owned in
        // the next call.
        BillingClient.setPurchasesForTest(BillingClient.SkuType.INAPP, Collections.<Purchase>emptyList());
        return bought;
    }

    @Test
    public void skusAreClassifiedAndPricedFromTheConfig() throws Exception {
        // The effect sku is one-time, while unlock-all and the yearly discount are not; the effect
        // purchase alone is no premium purchase, but adding weekly makes it one.
        assertTrue(IapSkuUtils.Companion.isOneTimeSku(EFFECT));
        assertFalse(IapSkuUtils.Companion.isOneTimeSku("com.sylatec.magi.unlockall"));
        assertFalse(IapSkuUtils.Companion.isOneTimeSku("com.sylatec.magi.yearlydiscount"));
        assertEquals("subscribe", IapSkuUtils.Companion.skuType("com.sylatec.magi.yearly1"));
        assertEquals("iap", IapSkuUtils.Companion.skuType("com.sylatec.magi.unlockall"));
        assertFalse(IapSkuUtils.Companion.hasPremiumPurchase(Collections.singletonList(TestPurchases.purchase(keys, EFFECT, 0, true))));
        assertTrue(IapSkuUtils.Companion.hasPremiumPurchase(Arrays.asList(
                TestPurchases.purchase(keys, EFFECT, 0, true), TestPurchases.purchase(keys, "com.sylatec.magi.weekly", 0, true))));

        // Currency and price are read from the config items at call time, so editing the cached
        // config changes them; a null price reads as 0, and an sku the config doesn't list gets
        // USD and 1.99.
        iap.getDiscountItem().setCurrencyCode("EUR");
        assertEquals("EUR", IapSkuUtils.Companion.currencyFor("com.sylatec.magi.yearlydiscount"));
        assertEquals(19.99f, IapSkuUtils.Companion.priceFor("com.sylatec.magi.yearlydiscount"), 0.001f);
        iap.getWeeklyItem().setPrice(null);
        assertEquals(0f, IapSkuUtils.Companion.priceFor("com.sylatec.magi.weekly"), 0f);
        assertEquals("USD", IapSkuUtils.Companion.currencyFor("com.sylatec.magi.other"));
        assertEquals(1.99f, IapSkuUtils.Companion.priceFor("com.sylatec.magi.other"), 0f);
    }

    @Test
    public void onlyAVerifiedPurchasedFlowPurchaseBuys() throws Exception {
        String key = TestPurchases.publicKey(keys);
        // Cancellation, a pending state of 4, a foreign signature and either unusable key all end
        // in an empty stream, not an exception.
        assertFalse("cancelled", buysEffect(key, null));
        assertFalse("pending", buysEffect(key, TestPurchases.purchase(keys, EFFECT, 4, false)));
        assertFalse("signed by another key", buysEffect(key, TestPurchases.purchase(TestPurchases.keyPair(), EFFECT, 0, false)));
        assertFalse("key that is no RSA key", buysEffect("bm90IGEga2V5", TestPurchases.purchase(keys, EFFECT, 0, false)));
        assertFalse("key that is no Base64", buysEffect("%%%", TestPurchases.purchase(keys, EFFECT, 0, false)));
        // One that the store already has acknowledged buys without another acknowledgement.
        assertTrue(buysEffect(key, TestPurchases.purchase(keys, EFFECT, 0, true)));
    }

    @Test
    public void anAlreadyOwnedItemBuysOnlyWhenItsPurchaseVerifies() throws Exception {
        // An owned purchase with no flow purchase buys only if its signature verifies against the
        // config's key.
        BillingClient.setPurchasesForTest(BillingClient.SkuType.INAPP,
                Collections.singletonList(TestPurchases.purchase(TestPurchases.keyPair(), EFFECT, 0, true)));
        assertFalse(buysEffect(TestPurchases.publicKey(keys), null));
        BillingClient.setPurchasesForTest(BillingClient.SkuType.INAPP,
                Collections.singletonList(TestPurchases.purchase(keys, EFFECT, 0, true)));
        assertTrue(buysEffect(TestPurchases.publicKey(keys), null));
    }
}
