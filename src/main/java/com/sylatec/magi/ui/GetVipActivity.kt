/*
 * Shows three products and buys the chosen one through BillingManager. onCreate picks the layout
 * and the product list by the month-interface flag, binds one SkuBean to each row view and selects
 * the first row. select redraws every row's price, renewal note and check mark. buy reads the
 * selected row's bean back to start the purchase. The screen keeps one purchase subscription and,
 * in onDestroy, disposes it and destroys the billing manager.
 */
package com.sylatec.magi.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.billing.BillingManager
import app.config.AppConfigLoader
import app.prefs.AnalyticsTracker
import app.prefs.AppPreferences
import app.prefs.clickProductPurchase
import app.prefs.continueButtonShake
import app.prefs.isSubscriptionWithMonthInterface
import app.prefs.isVip
import app.prefs.showStartFreeTrial
import app.purchase.ui.IgnoreErrorConsumer
import com.android.billingclient.api.BillingClient
import com.sylatec.magi.R
import com.sylatec.magi.models.data.SkuBean
import com.sylatec.magi.view.ContinueView
import com.sylatec.magi.view.PurchaseView
import com.sylatec.magi.view.PurchaseViewNew
import com.sylatec.magi.view.PurchaseViewWithNoSubtitle
import com.sylatec.magi.view.PurchaseViewWithSubtitle
import io.reactivex.disposables.Disposable

/**
 * The subscription screen: three product rows (weekly, yearly, lifetime; monthly, yearly,
 * lifetime with the month interface), one of them selected. Continue (or, with
 * clickProductPurchase, a row) buys the selected row's product; a verified purchase makes the user
 * VIP and closes the screen.
 */
class GetVipActivity : AppCompatActivity() {

    companion object {
        private const val FROM_WHERE = "fromWhere"

        /**
         * From a context that is not an activity, such as the application, startActivity needs
         * FLAG_ACTIVITY_NEW_TASK.
         */
        fun start(context: Context, fromWhere: String) {
            val intent = Intent(context, GetVipActivity::class.java).putExtra(FROM_WHERE, fromWhere)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var billingManager: BillingManager? = null
    private var disposable: Disposable? = null
    /**
     * The source screen sent with the analytics events; it is "unKnown" when the caller passed
     * none.
     */
    private var fromWhere = "unKnown"
    private var rows: List<View> = emptyList()
    /**
     * The index into rows of the checked product; buy reads it.
     */
    private var selected = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val monthInterface = AppPreferences.isSubscriptionWithMonthInterface
        setContentView(if (monthInterface) R.layout.activity_get_vip_month else R.layout.activity_get_vip)
        fromWhere = intent.getStringExtra(FROM_WHERE) ?: "unKnown"

        val iapConfig = AppConfigLoader.getCachedConfig()?.iap_config
        // With no cached config, the public key is empty.
        billingManager = BillingManager(this, iapConfig?.publicKey ?: "")
        // The order matches the rows. With the month interface, index 0 is monthly, 1 yearly and 2
        // lifetime; otherwise it is weekly, yearly and lifetime. A missing item stays null in its
        // slot.
        val beans = if (monthInterface) {
            listOf(iapConfig?.monthItem, iapConfig?.newInterfaceYearlyItem, iapConfig?.newForeverSku)
        } else {
            listOf(iapConfig?.weeklyItem, iapConfig?.yearlyItem, iapConfig?.newForeverSku)
        }
        rows = listOf(R.id.pv_item_1, R.id.pv_item_2, R.id.pv_item_3).mapIndexed { index, id ->
            findViewById<View>(id).apply {
                // The rows read their tag as the label: 0 the popular one, 2 the best value.
                tag = index
                // The bean is bound before select(0) runs, because select reads the price and type
                // back from the row.
                setSkuBean(this, beans[index])
                setOnClickListener {
                    select(index)
                    // With clickProductPurchase on, a row tap buys at once. Otherwise it only
                    // moves the check mark, and Continue buys.
                    if (AppPreferences.clickProductPurchase) buy()
                }
            }
        }
        select(0)

        findViewById<ContinueView>(R.id.cv_continue).apply {
            setButtonText(getString(if (AppPreferences.showStartFreeTrial) R.string.start_free_trail else R.string.vip_continue))
            setShowSplashAnimation(AppPreferences.continueButtonShake)
            setOnClickListener { buy() }
        }
        findViewById<View>(R.id.iv_close).setOnClickListener { finish() }

        AnalyticsTracker.logSubscriptionImpression(fromWhere)
    }

    private fun select(index: Int) {
        selected = index
        rows.forEachIndexed { i, row ->
            val checked = i == selected
            val bean = skuBeanOf(row)
            val price = bean?.priceText ?: ""
            // A null or 0 type is a subscription and gets the auto-renew note; any other type gets
            // the one-time note. A row with no bean shows an empty price and the auto-renew note.
            val note = if ((bean?.type ?: 0) == 0) R.string.vip_auto_renew else R.string.vip_one_time
            // Each row class has its own title and subtitle properties, so each view type is
            // handled apart. A view of any other type is left unchanged.
            when (row) {
                is PurchaseView -> {
                    row.title = price
                    row.subTitle = getString(note)
                    row.setChecked(checked)
                }
                is PurchaseViewNew -> {
                    row.title = price
                    row.subTitle = getString(note)
                    row.setChecked(checked)
                }
                is PurchaseViewWithSubtitle -> {
                    row.title = price
                    row.subTitle = SpannableString(getText(note))
                    row.setChecked(checked)
                }
                is PurchaseViewWithNoSubtitle -> {
                    row.title = price
                    row.setChecked(checked)
                }
            }
        }
    }

    private fun buy() {
        val bean = skuBeanOf(rows[selected])
        // A row without a bean or product id does nothing: no analytics event and no purchase.
        val productId = bean?.productId ?: return
        AnalyticsTracker.logSubscriptionClick(productId, fromWhere)
        // Same rule as in select: a type of 0 or null buys a subscription, anything else a
        // one-time product.
        val type = if ((bean.type ?: 0) == 0) BillingClient.SkuType.SUBS else BillingClient.SkuType.INAPP
        // Drops the subscription to any earlier purchase flow, so at most one result handler is
        // live.
        disposable?.dispose()
        // Only a true result makes the user VIP and closes the screen. A false result keeps it
        // open, and errors go to IgnoreErrorConsumer.
        disposable = billingManager?.purchase(productId, "", type, fromWhere)?.subscribe({ bought ->
            if (bought) {
                AppPreferences.isVip = true
                finish()
            }
        }, IgnoreErrorConsumer)
    }

    private fun setSkuBean(row: View, bean: SkuBean?) {
        when (row) {
            is PurchaseView -> row.skuBean = bean
            is PurchaseViewNew -> row.skuBean = bean
            is PurchaseViewWithSubtitle -> row.skuBean = bean
            is PurchaseViewWithNoSubtitle -> row.skuBean = bean
        }
    }

    /**
     * Reads back the bean bound by setSkuBean; it is null for other view types.
     */
    private fun skuBeanOf(row: View): SkuBean? = when (row) {
        is PurchaseView -> row.skuBean
        is PurchaseViewNew -> row.skuBean
        is PurchaseViewWithSubtitle -> row.skuBean
        is PurchaseViewWithNoSubtitle -> row.skuBean
        else -> null
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        billingManager?.destroy()
    }
}
