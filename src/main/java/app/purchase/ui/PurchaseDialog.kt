/*
 * Shows a subscription prompt and, from its continue button, buys the yearly product named in the
 * cached app config. onCreate builds a BillingManager and picks the product, and onCreateDialog
 * copies that product into yearlySkuBean and wires the two click listeners. A click on continue
 * queries owned purchases, consumes an owned one-time product, then launches the purchase flow.
 * show logs analytics before display, and onDismiss runs closeAction if one is set.
 */
package app.purchase.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.billing.BillingManager
import app.config.AppConfigLoader
import app.ids.ResourceIds
import app.prefs.AnalyticsTracker
import app.prefs.AppPreferences
import app.prefs.isSubscriptionWithMonthInterface
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.sylatec.magi.R
import com.sylatec.magi.models.data.SkuBean
import com.sylatec.magi.view.ContinueView
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import util.analytics.logSubscriptionPopupWindow

class PurchaseDialog() : DialogFragment() {
    /**
     * Created in onCreate; until then every billing call in the click listener is skipped through
     * the safe calls.
     */
    var billingManager: BillingManager? = null
    var currentSkuBean : SkuBean? = null
    var  yearlySkuBean: SkuBean? = null

    /**
     * Invoked from onDismiss after the fragment's own dismissal handling.
     */
    var closeAction: (() -> Unit)? = null

    override fun show(manager: FragmentManager, tag: String?) {
        // The tag is logged as the source of the popup, with "unknown" when it is null.
        logSubscriptionPopupWindow("fromWhere", tag ?: "unknown", AnalyticsTracker, "popupWindowSubscription")
        super.show(manager, tag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = this.activity as Activity
        val publicKey = AppConfigLoader.getCachedConfig()?.iap_config?.publicKey ?: ""
        billingManager = BillingManager(activity, publicKey)


        // Any exception while reading the config leaves currentSkuBean null; a click then skips
        // billing but still logs the click with a null product id.
        try {
            // The preference flag selects between the two configured yearly items.
            currentSkuBean   = if (AppPreferences.isSubscriptionWithMonthInterface) {
                AppConfigLoader.getCachedConfig()?.iap_config?.newInterfaceYearlyItem
            } else {
                AppConfigLoader.getCachedConfig()?.iap_config?.yearlyItem
            }
        }catch (e:Exception){
        }
    }

    /**
     * Action 0 starts the purchase and action 1 closes the dialog.
     */
    class PurchaseClickListener(private val action: Int, private val dialog: PurchaseDialog) :
        View.OnClickListener {
        override fun onClick(v: View) {

            when (action) {
                0 -> {

                    // onCreateDialog sets yearlySkuBean from currentSkuBean, so this holds unless
                    // either field is reassigned afterwards.
                    if (dialog.yearlySkuBean == dialog.currentSkuBean) {
                        val GoSubSkuDetails =  dialog.currentSkuBean

                        val productId : String? = GoSubSkuDetails?.productId
                        // A type of 0 or null maps to SUBS and any other value maps to INAPP; for
                        // example, type 1 gives INAPP.
                        val productType = if ((GoSubSkuDetails?.type ?: 0) == 0) BillingClient.SkuType.SUBS else BillingClient.SkuType.INAPP
                        if (productId != null) {
                            // An error anywhere in the chain goes to IgnoreErrorConsumer, so no
                            // purchase flow is launched and the user sees nothing.
                            dialog.billingManager?.queryPurchases()
                                    ?.flatMap { purchases ->
                                        // A one-time product that is still owned is consumed before it is bought again
                                        val owned = purchases.purchasesList.firstOrNull {
                                            it.sku == productId && it.purchaseState == Purchase.PurchaseState.PURCHASED
                                        }
                                        // Subscriptions are never consumed, so an owned
                                        // subscription goes straight to the launch step.
                                        if (productType == BillingClient.SkuType.INAPP && owned != null) {
                                            dialog.billingManager?.consumePurchase(owned)
                                        } else {
                                            Observable.just(true)
                                        }
                                    }
                                    ?.subscribe(
                                            Consumer {
                                                // Runs once for each value emitted by the consume
                                                // step or by Observable.just.
                                                dialog.billingManager?.launchPurchaseFlow(
                                                        productId,
                                                        productType)
                                            },
                                            IgnoreErrorConsumer,
                                            Action { }
                                    )


                        }

                        // Logged on every click where the two beans match, whether or not billing
                        // was attempted.
                        AnalyticsTracker.logSubscriptionClick(
                            GoSubSkuDetails?.productId,
                            dialog.tag
                        )
                    }
                }
                1 -> {
                    dialog.dismiss()
                }
                else -> {
                    // Any action value other than 0 or 1 throws.
                    throw NullPointerException()
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        @SuppressLint("InflateParams")
        val rootView = View.inflate(requireContext(), R.layout.dialog_purchase_v2, null)
        
        rootView.findViewById<ContinueView>(ResourceIds.cv_continue).setShowSplashAnimation(true)
        yearlySkuBean = currentSkuBean
            rootView.findViewById<ContinueView>(ResourceIds.cv_continue).setSubText("")
            rootView.findViewById<ContinueView>(ResourceIds.cv_continue).setButtonText(requireContext().getString(R.string.start_free_trail))

            rootView.findViewById<ContinueView>(ResourceIds.cv_continue).setOnClickListener(PurchaseClickListener(0, this))
        rootView.findViewById<TextView>(ResourceIds.tv_no_thanks).setOnClickListener(PurchaseClickListener(1, this))
        
        // Because the dialog is cancelable, the back button and taps outside it close the dialog,
        // which also reaches onDismiss.
        val builder = AlertDialog.Builder(this@PurchaseDialog.requireContext())
                .setView(rootView)
                .setCancelable(true)
        val dialog = builder.create()

        // A transparent window background lets the layout's own background show.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        return dialog
    }



    override fun onCancel(dialog: DialogInterface) {
        // Nothing to do on cancel; closing is handled in onDismiss
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The superclass runs first, and closeAction is called only after it.
        super.onDismiss(dialog)
        this.closeAction?.let { it() }
    }
}
