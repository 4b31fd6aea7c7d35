package com.sylatec.magi.xi

import java.util.Date

/** The fields of a Play purchase, as the receipt API names them. */
data class PurchaseData(
    val orderId: String,
    val packageName: String,
    val productId: String,
    val purchaseTime: Date,
    val purchaseState: Int,
    val developerPayload: String,
    val purchaseToken: String,
    val autoRenewing: Boolean
)
