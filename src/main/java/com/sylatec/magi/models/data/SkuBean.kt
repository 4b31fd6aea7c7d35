package com.sylatec.magi.models.data

import com.android.billingclient.api.SkuDetails

/**
 * A product of the config's iap_config. type 0 (or none) = subscription, else a one-time product.
 */
class SkuBean(
    var productId: String? = null,
    var price: Float? = null,
    var currencyCode: String? = null,
    var priceText: String? = null,
    var type: Int? = null
) {
    /**
     * Takes the store's price for this product: the formatted text, the amount and its currency.
     */
    fun updateSkuBean(details: SkuDetails) {
        priceText = details.price
        price = details.priceAmountMicros / 1_000_000f
        currencyCode = details.priceCurrencyCode
    }
}
