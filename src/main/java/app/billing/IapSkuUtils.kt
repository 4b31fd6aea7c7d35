/*
 * Classifies in-app product ids against hardcoded lists and looks up their price and currency in
 * the cached remote config. skuType relies on subscriptionSkus, while isOneTimeSku and
 * hasPremiumPurchase keep their own id lists, which also include the two unlock ids that
 * subscriptionSkus lacks. currencyFor and priceFor compare the sku with each configured item's
 * productId in turn and return a field of the first match. They read the cache again for each
 * check and fall back to fixed values when there is no config or no match.
 */
package app.billing

import app.config.AppConfigLoader
import com.android.billingclient.api.Purchase

/**
 * IAP SKU List Utilities
 */
class IapSkuUtils {
    companion object {
        @JvmField
        val subscriptionSkus = arrayListOf(
            "com.sylatec.magi.yearly",
            "com.sylatec.magi.weekly",
            "com.sylatec.magi.yeartrial",
            "com.sylatec.magi.monthtrial",
            "com.sylatec.magi.yearly1",
            "com.sylatec.magi.weekly1",
            "com.sylatec.magi.yearlydiscount"
        )

        fun getSubscriptionSkus(): ArrayList<String> {
            return subscriptionSkus
        }

        /**
         * This is an exact, case-sensitive list lookup, so the unlock ids and any unknown id map
         * to "iap".
         */
        fun skuType(sku: String): String {
            return if (subscriptionSkus.contains(sku)) "subscribe" else "iap"
        }

        // True when the sku contains none of the subscription or unlock product ids
        fun isOneTimeSku(sku: String): Boolean {
            // Matching is by substring, so the "yearly" and "weekly" checks already exclude
            // yearly1, yearlydiscount and weekly1. An id such as "com.sylatec.magi.yearly.promo"
            // would also return false.
            return !sku.contains("com.sylatec.magi.weekly") && !sku.contains("com.sylatec.magi.yearly")
                && !sku.contains("com.sylatec.magi.unlockall") && !sku.contains("com.sylatec.magi.monthtrial") && !sku.contains("com.sylatec.magi.yeartrial")
                && !sku.contains("com.sylatec.magi.unlock1") && !sku.contains("com.sylatec.magi.yearly1") && !sku.contains("com.sylatec.magi.weekly1")
                && !sku.contains("com.sylatec.magi.yearlydiscount")
        }

        /**
         * Collects the sku of every purchase and tests for exact equality with the weekly, yearly,
         * trial, discount and unlock ids, where isOneTimeSku matches substrings. A longer id that
         * merely contains one of these ids does not count here. An empty list returns false.
         */
        fun hasPremiumPurchase(purchases: List<Purchase>): Boolean {
            val sv = mutableListOf<String>()
            purchases.forEach { purchase -> sv.addAll(listOf(purchase.sku)) }
            return sv.contains("com.sylatec.magi.weekly")
                || sv.contains("com.sylatec.magi.yearly")
                || sv.contains("com.sylatec.magi.unlockall")
                || sv.contains("com.sylatec.magi.unlock1")
                || sv.contains("com.sylatec.magi.yeartrial")
                || sv.contains("com.sylatec.magi.monthtrial")
                || sv.contains("com.sylatec.magi.yearly1")
                || sv.contains("com.sylatec.magi.weekly1")
                || sv.contains("com.sylatec.magi.yearlydiscount")
        }

        /**
         * The checks run in a fixed order and the first productId equal to sku wins. A missing
         * config cannot match, because the non-null sku never equals null. Example: if
         * weeklyItem.productId equals sku and its currencyCode is null, the result is "USD", even
         * if a later item has the same id and a currency.
         */
        fun currencyFor(sku: String): String {
            if (sku == AppConfigLoader.getCachedConfig()?.iap_config?.newForeverSku?.productId) {
                return AppConfigLoader.getCachedConfig()?.iap_config?.newForeverSku?.currencyCode ?: "USD"
            }
            if (sku == AppConfigLoader.getCachedConfig()?.iap_config?.weeklyItem?.productId) {
                return AppConfigLoader.getCachedConfig()?.iap_config?.weeklyItem?.currencyCode ?: "USD"
            }
            if (sku == AppConfigLoader.getCachedConfig()?.iap_config?.discountItem?.productId) {
                return AppConfigLoader.getCachedConfig()?.iap_config?.discountItem?.currencyCode ?: "USD"
            }
            if (sku == AppConfigLoader.getCachedConfig()?.iap_config?.newInterfaceYearlyItem?.productId) {
                return AppConfigLoader.getCachedConfig()?.iap_config?.newInterfaceYearlyItem?.currencyCode ?: "USD"
            }
            if (sku == AppConfigLoader.getCachedConfig()?.iap_config?.monthItem?.productId) {
                return AppConfigLoader.getCachedConfig()?.iap_config?.monthItem?.currencyCode ?: "USD"
            }
            if (sku == AppConfigLoader.getCachedConfig()?.iap_config?.newFirstItemForNew?.productId) {
                return AppConfigLoader.getCachedConfig()?.iap_config?.newFirstItemForNew?.currencyCode ?: "USD"
            }
            if (sku == AppConfigLoader.getCachedConfig()?.iap_config?.fourthItem?.productId) {
                return AppConfigLoader.getCachedConfig()?.iap_config?.fourthItem?.currencyCode ?: "USD"
            }
            if (sku == AppConfigLoader.getCachedConfig()?.iap_config?.newSecondItem?.productId) {
                return AppConfigLoader.getCachedConfig()?.iap_config?.newSecondItem?.currencyCode ?: "USD"
            }

            return "USD"
        }

        /**
         * Same lookup as currencyFor, but fourthItem is checked before newFirstItemForNew, so if
         * those two share a productId the two methods read different items. A matched item with no
         * price gives 0F, while no match, including no cached config, gives 1.99F.
         */
        fun priceFor(sku: String): Float {
            if (sku == AppConfigLoader.getCachedConfig()?.iap_config?.newForeverSku?.productId) {
                return AppConfigLoader.getCachedConfig()?.iap_config?.newForeverSku?.price ?: 0F
            }
            if (sku == AppConfigLoader.getCachedConfig()?.iap_config?.weeklyItem?.productId) {
                return AppConfigLoader.getCachedConfig()?.iap_config?.weeklyItem?.price ?: 0F
            }
            if (sku == AppConfigLoader.getCachedConfig()?.iap_config?.discountItem?.productId) {
                return AppConfigLoader.getCachedConfig()?.iap_config?.discountItem?.price ?: 0F
            }
            if (sku == AppConfigLoader.getCachedConfig()?.iap_config?.newInterfaceYearlyItem?.productId) {
                return AppConfigLoader.getCachedConfig()?.iap_config?.newInterfaceYearlyItem?.price ?: 0F
            }
            if (sku == AppConfigLoader.getCachedConfig()?.iap_config?.monthItem?.productId) {
                return AppConfigLoader.getCachedConfig()?.iap_config?.monthItem?.price ?: 0F
            }
            if (sku == AppConfigLoader.getCachedConfig()?.iap_config?.fourthItem?.productId) {
                return AppConfigLoader.getCachedConfig()?.iap_config?.fourthItem?.price ?: 0F
            }
            if (sku == AppConfigLoader.getCachedConfig()?.iap_config?.newFirstItemForNew?.productId) {
                return AppConfigLoader.getCachedConfig()?.iap_config?.newFirstItemForNew?.price ?: 0F
            }
            if (sku == AppConfigLoader.getCachedConfig()?.iap_config?.newSecondItem?.productId) {
                return AppConfigLoader.getCachedConfig()?.iap_config?.newSecondItem?.price ?: 0F
            }
            return 1.99F
        }
    }
}
