package app.billing;

import android.content.SharedPreferences;
import android.util.Base64;
import app.config.AppConfigLoader;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.Gson;
import com.sylatec.magi.models.data.AppConfigBean;
import com.sylatec.magi.models.data.RootEffectBean;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Collections;
import java.util.List;
import magi.stub.StubServer;

/**
 * Test data for the billing stand-in: the config's public key has no private half here, so a test
 * that needs a verified purchase makes its own key pair and signs the purchase JSON with it.
 */
public final class TestPurchases {
    private static int tokens;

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

    /** Caches the stub server's config with this test's public key. */
    public static AppConfigBean useConfig(KeyPair keys) throws Exception {
        String json = new String(Files.readAllBytes(new File("../stubs/server/data/config.json").toPath()), StandardCharsets.UTF_8);
        AppConfigBean config = new Gson().fromJson(json, AppConfigBean.class);
        config.getIap_config().setPublicKey(publicKey(keys));
        AppConfigLoader.INSTANCE.setCachedConfig(config);
        return config;
    }

    /** A purchase of sku signed with signer's private key; state 0 = purchased, 4 = pending. */
    public static Purchase purchase(KeyPair signer, String sku, int state, boolean acknowledged) throws Exception {
        String json = "{\"orderId\":\"GPA." + sku + "\",\"packageName\":\"com.sylatec.magi\",\"productId\":\"" + sku
                + "\",\"purchaseTime\":1600000000000,\"purchaseState\":" + state + ",\"purchaseToken\":\"token." + sku + "." + (++tokens)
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

    /** The stub server's receipts, once one has come. */
    public static List<String> receipts(StubServer server) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (server.receipts().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return server.receipts();
    }

    /** Leaves the stand-in unpaid and no effect unlocked (the unlock preferences outlive a test here). */
    public static void reset() throws Exception {
        Field unlocks = RootEffectBean.class.getDeclaredField("unlockSp$delegate");
        unlocks.setAccessible(true);
        ((SharedPreferences) ((kotlin.Lazy<?>) unlocks.get(null)).getValue()).edit().clear().commit();
        BillingClient.setSkuDetailsForTest(Collections.<SkuDetails>emptyList());
        BillingClient.setPurchasesForTest(BillingClient.SkuType.INAPP, Collections.<Purchase>emptyList());
        BillingClient.setPurchasesForTest(BillingClient.SkuType.SUBS, Collections.<Purchase>emptyList());
        BillingClient.setFlowPurchaseForTest(null);
    }
}
