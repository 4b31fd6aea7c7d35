/*
 * Checks that signedData was signed with the RSA key that matches a Base64, X.509-encoded public
 * key, using SHA1withRSA. Empty input, an undecodable signature or a failed check returns false.
 * An unusable key throws IOException, and a missing RSA or SHA1withRSA algorithm throws
 * RuntimeException.
 */
package app.billing

import android.text.TextUtils
import android.util.Base64
import com.android.billingclient.util.BillingHelper
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec

object SignatureVerifier {
    fun verifySignature(base64PublicKey: String, signedData: String, signature: String): Boolean {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) return false
        var key: PublicKey
        try {
            // Invalid Base64 in the key throws IllegalArgumentException, which becomes an
            // IOException below, so a malformed key throws rather than returning false.
            val decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT)
            val keyFactory = KeyFactory.getInstance("RSA")
            key = keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeySpecException) {
            // An unusable key fails verification through the IOException its callers catch.
            throw IOException("Invalid key specification $e")
        } catch (e: IllegalArgumentException) {
            throw IOException("Invalid key encoding $e")
        }
        val signatureBytes: ByteArray
        try {
            // An undecodable signature, unlike an undecodable key, just returns false.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            BillingHelper.logWarn("IAPUTIL/SECURITY", "Base64 decoding failed.")
            return false
        }
        try {
            val sig = Signature.getInstance("SHA1withRSA")
            sig.initVerify(key)
            // Kotlin's toByteArray uses UTF-8, so the signature must cover the UTF-8 bytes of
            // signedData.
            sig.update(signedData.toByteArray())
            if (!sig.verify(signatureBytes)) {
                BillingHelper.logWarn("IAPUTIL/SECURITY", "Signature verification failed.")
                return false
            }
            return true
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidKeyException) {
            BillingHelper.logWarn("IAPUTIL/SECURITY", "Invalid key specification.")
        } catch (e: SignatureException) {
            BillingHelper.logWarn("IAPUTIL/SECURITY", "Signature exception.")
        }
        // Reached after InvalidKeyException or SignatureException, which log a warning and then
        // give false.
        return false
    }
}
