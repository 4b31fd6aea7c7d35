package app.billing;

import android.util.Base64;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Collections;

/**
 * Test data for the billing stand-in: the config's public key has no private half here, so a test
 * that needs a verified purchase makes its own key pair and signs the purchase JSON with it.
 */
public final class TestPurchases {
    private TestPurchases() {
    }

    public static KeyPair keyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    public static String publicKey(KeyPair keys) {
        return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    /** A purchase of sku signed with signer's private key; state 0 = purchased, 4 = pending. */
    public static Purchase purchase(KeyPair signer, String sku, int state, boolean acknowledged) throws Exception {
        String json = "{\"orderId\":\"GPA." + sku + "\",\"packageName\":\"com.sylatec.magi\",\"productId\":\"" + sku
                + "\",\"purchaseTime\":1600000000000,\"purchaseState\":" + state + ",\"purchaseToken\":\"token." + sku
                + "\",\"acknowledged\":" + acknowledged + "}";
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(signer.getPrivate());
        signature.update(json.getBytes("UTF-8"));
        return new Purchase(json, Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
    }

    public static SkuDetails details(String sku, String type, String price, long micros, String currency) throws Exception {
        return new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"price\":\"" + price
                + "\",\"price_amount_micros\":" + micros + ",\"price_currency_code\":\"" + currency + "\"}");
    }

    /** Leaves the stand-in unpaid again. */
    public static void reset() {
        BillingClient.setSkuDetailsForTest(Collections.<SkuDetails>emptyList());
        BillingClient.setPurchasesForTest(BillingClient.SkuType.INAPP, Collections.<Purchase>emptyList());
        BillingClient.setPurchasesForTest(BillingClient.SkuType.SUBS, Collections.<Purchase>emptyList());
        BillingClient.setFlowPurchaseForTest(null);
    }
}
