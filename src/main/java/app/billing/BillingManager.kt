/*
 * Wraps the Play Billing client for one activity: it connects on demand, looks up SKU details,
 * launches purchases, and turns the asynchronous purchase callback into an Rx stream of Boolean
 * results. A purchase call records the SKU in currentPurchaseId and installs a fresh ReplaySubject
 * as publishSubject. Later, onPurchasesUpdated or AcknowledgeListener emits true for a verified
 * purchase, completes that subject and clears currentPurchaseId. Purchases are checked against
 * publicKey with SignatureVerifier before they count, and owned purchases are rechecked the same
 * way when queried. Connection state is shared through serviceConnected, which the setup callback
 * sets and a disconnect or destroy clears.
 */
package app.billing

import android.app.Activity
import app.prefs.AnalyticsTracker
import com.google.gson.Gson
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import app.prefs.AppPreferences
import app.prefs.isVip
import app.purchase.ui.IgnoreErrorConsumer
import com.sylatec.magi.xi.PurchaseData
import com.sylatec.magi.xi.Receipt
import com.sylatec.magi.xi.XiApi
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.subjects.ReplaySubject
import java.io.IOException
import java.util.Date

/**
 * The client built in init gets this object as its listener, so every purchase update arrives in
 * onPurchasesUpdated.
 */
class BillingManager(activity: Activity, publicKey: String) : PurchasesUpdatedListener {
    private var billingClient: BillingClient

    /**
     * True after a setup callback with OK, until a disconnect, destroy or
     * setServiceConnected(false). While it is set, startServiceConnection skips reconnecting.
     */
    internal var serviceConnected = false
    /**
     * SKU of the purchase in progress, empty when none. purchase returns an empty stream if asked
     * for the same SKU again, so each path that ends a flow resets it.
     */
    internal var currentPurchaseId = ""
    /**
     * Only purchases whose sku equals currentPurchaseId are handled; others in the same list are
     * ignored. A subscriber of purchase sees true then completion on success, or completion alone
     * on failure.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: MutableList<Purchase>?) {
        if (billingResult != null && (billingResult.responseCode == BillingClient.BillingResponseCode.OK)) {
            purchases?.let {
                val purchaseBySku = purchases.filter {
                    currentPurchaseId == it.sku
                }

                purchaseBySku.forEach {
                    var acknowledged = false
                    // An IOException leaves acknowledged false, so a purchase whose signature
                    // cannot be checked is handled like one with an invalid signature.
                    try {
                        acknowledged = SignatureVerifier.verifySignature(publicKey, it.originalJson, it.signature)
                    } catch (e: IOException) {
                    }

                    // A verified purchase that is not yet PURCHASED, such as a pending one,
                    // completes the stream without emitting true.
                    if (acknowledged && it.purchaseState != Purchase.PurchaseState.PURCHASED) {
                        publishSubject?.onComplete()
                    } else if (acknowledged) {
                        val purchasedId = it.purchaseToken
                        val developerPayload = it.developerPayload

                        val params = AcknowledgePurchaseParams
                                .newBuilder()
                                .setDeveloperPayload(developerPayload)
                                .setPurchaseToken(purchasedId)
                                .build()

                        // This value shadows the signature result above. From here on,
                        // acknowledged means the store already marked the purchase acknowledged.
                        val acknowledged = it.isAcknowledged

                        if (!acknowledged) {
                            // Nothing is emitted here; AcknowledgeListener emits and completes
                            // publishSubject once the store answers.
                            billingClient.acknowledgePurchase(params, AcknowledgeListener(it, this))
                        } else {
                            // An already acknowledged purchase skips the call and succeeds at
                            // once. One-time SKUs and other SKUs go to different analytics events.
                            if (IapSkuUtils.isOneTimeSku(it.sku)) {
                                AnalyticsTracker.logEffectPurchased(it.sku, "acknowledged", fromWhere)
                            } else {
                                AnalyticsTracker.logIapPurchased(it.sku, "acknowledged", fromWhere)
                            }
                            publishSubject?.onNext(true)
                            publishSubject?.onComplete()
                        }

                    } else {
                        AnalyticsTracker.logFailedPurchase("invalidSignature", fromWhere, currentPurchaseId)
                        publishSubject?.onComplete()
                    }
                }

            }

        } else if (billingResult != null &&
                billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // This response carries no purchase, so the owned purchases are queried and verified
            // by SKU before success is reported.
            if (isOwnedPurchaseVerified(currentPurchaseId)) {
                if (IapSkuUtils.isOneTimeSku(currentPurchaseId)) {
                    AnalyticsTracker.logEffectPurchased(currentPurchaseId, "alreadyOwned", fromWhere)
                } else {
                    AnalyticsTracker.logIapPurchased(currentPurchaseId, "alreadyOwned", fromWhere)
                }
                publishSubject?.onNext(true)
            } else {
                AnalyticsTracker.logFailedPurchase("invalidSignature", fromWhere, currentPurchaseId)
            }
            publishSubject?.onComplete()
        } else {
            // A null result logs nothing but still completes the stream.
            billingResult?.let {
                AnalyticsTracker.logFailedPurchase(getRespondCodeString(it.responseCode), fromWhere, currentPurchaseId)
            }
            publishSubject?.onComplete()
        }
        // Cleared after every callback, including one where no purchase in the list matched the
        // SKU.
        currentPurchaseId = ""
    }

    /**
     * Replaced by each purchase that launches a flow, and callbacks complete whichever subject is
     * current. Because it is a ReplaySubject, a late subscriber still sees the true value and the
     * completion.
     */
    internal var publishSubject: ReplaySubject<Boolean>? = null
    private var activity: Activity
    private var publicKey = ""
    /**
     * Source tag for analytics, overwritten by each purchase call. launchPurchaseFlow passes the
     * current value back in.
     */
    private var fromWhere = "unKnown"
    /**
     * Holds only the subscription made by launchPurchaseFlow, so a new flow or destroy drops the
     * previous subscriber.
     */
    private var flowDisposable: Disposable? = null

    init {
        this.activity = activity
        this.publicKey = publicKey

        // enablePendingPurchases lets the client deliver pending purchases, which
        // onPurchasesUpdated completes without success.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build()
    }

    /**
     * Connects first. If setup fails, the stream completes empty and currentPurchaseId is cleared.
     */
    fun queryPurchases(): Observable<Purchase.PurchasesResult> =
            startServiceConnection().flatMap {
                if (it) {
                    Observable.create(QueryPurchasesSource(this))
                } else {
                    currentPurchaseId = ""
                    Completable.complete().toObservable<Purchase.PurchasesResult>()
                }
            }

    /**
     * Emits one result holding the owned INAPP and SUBS purchases that are PURCHASED and carry a
     * valid signature, then completes. The code is the first failed query's, else OK.
     */
    class QueryPurchasesSource(private val manager: BillingManager) : ObservableOnSubscribe<Purchase.PurchasesResult> {
        override fun subscribe(emitter: ObservableEmitter<Purchase.PurchasesResult>) {
            // Both queries run synchronously on the subscribing thread, INAPP first, so results[0]
            // is the INAPP result.
            val results = listOf(BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS).map {
                manager.billingClient.queryPurchases(it)
            }
            val owned = results.flatMap { it.purchasesList ?: emptyList<Purchase>() }.filter {
                // isOwnedPurchaseVerified queries the client again for every purchase. It passes
                // when any PURCHASED purchase with the same SKU has a valid signature.
                it.purchaseState == Purchase.PurchaseState.PURCHASED && manager.isOwnedPurchaseVerified(it.sku)
            }
            // Example: INAPP OK and SUBS failing gives the SUBS result; both OK gives the INAPP
            // result.
            val code = results.firstOrNull { it.responseCode != BillingClient.BillingResponseCode.OK } ?: results[0]
            emitter.onNext(Purchase.PurchasesResult(code.billingResult, owned))
            emitter.onComplete()
        }
    }

    /** Consumes an owned one-time product so that it can be bought again; emits whether it worked. */
    fun consumePurchase(purchase: Purchase): Observable<Boolean> =
            startServiceConnection().flatMap {
                // If setup fails, the connection stream completes without a value, so no consume
                // is attempted and the stream ends empty.
                Observable.create(ObservableOnSubscribe<Boolean> { emitter ->
                    val params = ConsumeParams.newBuilder()
                            .setDeveloperPayload(purchase.developerPayload)
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                    // Any response code other than OK emits false.
                    billingClient.consumeAsync(params) { billingResult, _ ->
                        emitter.onNext(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
                        emitter.onComplete()
                    }
                })
            }

    /**
     * Starts the purchase flow for productId at once; a verified subscription or unlock-all
     * purchase makes the user VIP.
     */
    fun launchPurchaseFlow(productId: String, type: String) {
        flowDisposable?.dispose()
        // An empty old SKU makes this a plain purchase rather than a replacement. Errors go to
        // IgnoreErrorConsumer and are dropped.
        flowDisposable = purchase(productId, "", type, fromWhere).subscribe({
            if (it && !IapSkuUtils.isOneTimeSku(productId)) {
                AppPreferences.isVip = true
            }
        }, IgnoreErrorConsumer)
    }

    /** Ends the connection and completes a pending purchase stream. */
    fun destroy() {
        flowDisposable?.dispose()
        billingClient.endConnection()
        serviceConnected = false
        // Completing publishSubject ends any purchase stream still waiting for a callback.
        // Clearing currentPurchaseId lets a later purchase of the same SKU start.
        publishSubject?.onComplete()
        currentPurchaseId = ""
    }

    fun purchase(
        skuId: String,
        oldSku: String,
        skuType: String,
        fromWhere: String
    ): Observable<Boolean> {

        // A second call for the SKU already in flight launches no flow; its result still arrives
        // on the first caller's stream.
        if (currentPurchaseId == skuId) {
            return Completable.complete().toObservable()
        }

        this.fromWhere = fromWhere
        // Set before connecting so onPurchasesUpdated can match the SKU. Each failure path below
        // resets it.
        currentPurchaseId = skuId

        return startServiceConnection()
                .flatMap {
                    if (it) {
                        querySkuDetailsAsync(skuType, arrayListOf(skuId))
                    } else {
                        Completable.complete().toObservable<List<SkuDetails>>()
                    }
                }.flatMap {
                    // A new subject is made for each flow, but it is installed as publishSubject
                    // only once SKU details are found.
                    val replaySubject = ReplaySubject.create<Boolean>()
                    if (it.isNotEmpty()) {
                        val skuDetails = it[0]

                        val flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails)
                                .setOldSku(oldSku)
                                .setAccountId(null)
                                .setReplaceSkusProrationMode(
                                        BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION)
                                .setVrPurchaseFlow(false)
                                .build()
                        publishSubject = replaySubject
                        // The outcome arrives through onPurchasesUpdated, which completes the
                        // subject returned here.
                        billingClient.launchBillingFlow(activity, flowParams)
                        replaySubject
                    } else {
                        // No details, from an unknown SKU or a failed query, gives a stream that
                        // completes with no value.
                        currentPurchaseId = ""
                        Completable.complete().toObservable<Boolean>()
                    }
                }
    }

    /**
     * Connects, then asks for details through SkuQueryMapper. If setup fails, the stream completes
     * with no list.
     */
    fun querySkuDetailsAsync(
            itemType: String,
            skuList: List<String>
    ): Observable<List<SkuDetails>> =
        startServiceConnection()
            .flatMap (
                    SkuQueryMapper(
                            this,
                            skuList,
                            itemType
                    )
            )

    class SkuQueryMapper(
            val billingManager: BillingManager,

            val skuList: List<String>,
            val itemType: String

    ) : Function<Boolean, Observable<List<SkuDetails>>> {
        // Turns the connection result into the details query; a false value gives an empty stream.
        override fun apply(connectionSuccess: Boolean): Observable<List<SkuDetails>> {
            return if (connectionSuccess) {
                Observable.create(ConnectedSkuQuery(
                        this
                ))
            } else {
                Completable.complete().toObservable()
            }
        }
    }

    /** Asks for the mapper's skus of its type; emits the details (empty on failure), then completes. */
    class ConnectedSkuQuery(private val mapper: SkuQueryMapper) : ObservableOnSubscribe<List<SkuDetails>> {
        override fun subscribe(emitter: ObservableEmitter<List<SkuDetails>>) {
            val params = SkuDetailsParams.newBuilder().setSkusList(mapper.skuList).setType(mapper.itemType).build()
            // The stream stays open until the client calls back with the details.
            mapper.billingManager.billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                val ok = billingResult.responseCode == BillingClient.BillingResponseCode.OK
                emitter.onNext(if (ok && skuDetailsList != null) skuDetailsList else emptyList())
                emitter.onComplete()
            }
        }
    }

    /**
     * Lets outside code set the flag directly; setting it to true makes startServiceConnection
     * skip connecting.
     */
    fun setServiceConnected(serviceConnected: Boolean): Unit {
        this.serviceConnected = serviceConnected
    }

    /**
     * Returns true at the first PURCHASED purchase with this SKU whose signature verifies,
     * checking INAPP before SUBS. An IOException from the verifier counts as not verified for that
     * purchase, and the search goes on.
     */
    private fun isOwnedPurchaseVerified(sku: String): Boolean {
        listOf(BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS).forEach { type ->
            billingClient.queryPurchases(type).purchasesList?.forEach { purchase ->
                if (purchase.sku == sku && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    try {
                        if (SignatureVerifier.verifySignature(publicKey, purchase.originalJson, purchase.signature)) {
                            return true
                        }
                    } catch (e: IOException) {
                    }
                }
            }
        }
        return false
    }

    /**
     * Connects once; serviceConnected is cleared when the service disconnects, so the next call
     * connects again.
     */
    fun startServiceConnection(): Observable<Boolean> =

        if (serviceConnected) {
            Observable.just(true)
        } else {
            startServiceConnection2()
        }

    /** Asks the billing client to connect whatever serviceConnected says (the startup check). */
    fun startServiceConnection2(): Observable<Boolean> =
            Observable.create(ObservableOnSubscribe<Boolean> {
                // Every subscription starts a new connection. The listener stays registered, so a
                // later disconnect clears serviceConnected.
                billingClient.startConnection(object : BillingClientStateListener {
                    override fun onBillingSetupFinished(billingResult: BillingResult?) {
                        if (billingResult != null && (billingResult.responseCode == BillingClient.BillingResponseCode.OK)) {
                            serviceConnected = true
                            it.onNext(true)
                            it.onComplete()
                        } else {
                            // Setup failure completes without a value, so downstream flatMaps
                            // never run and the stream from purchase ends empty. Clearing
                            // currentPurchaseId lets the user try again.
                            currentPurchaseId = ""
                            it.onComplete()
                        }
                    }

                    override fun onBillingServiceDisconnected() {
                        serviceConnected = false
                    }
                })
            })

    /**
     * Turns a response code into the name logged with failed and acknowledged purchases; any code
     * not listed gives UNKNOW.
     */
    fun getRespondCodeString(responseCode: Int): String {
        return when (responseCode) {
            0 -> "OK"
            1 -> "USER_CANCELED"
            2 -> "SERVICE_UNAVAILABLE"
            3 -> "BILLING_UNAVAILABLE"
            4 -> "ITEM_UNAVAILABLE"
            5 -> "DEVELOPER_ERROR"
            6 -> "ERROR"
            7 -> "ITEM_ALREADY_OWNED"
            8 -> "ITEM_NOT_OWNED"
            -1 -> "SERVICE_DISCONNECTED"
            -2 -> "FEATURE_NOT_SUPPORTED"
            -3 -> "SERVICE_TIMEOUT"
            else -> "UNKNOW"
        }
    }

    /**
     * Each instance handles the acknowledgement of one purchase and reaches the manager's state
     * through the reference it was given.
     */
    inner class AcknowledgeListener(
            private val purchase: Purchase,
            private val manager: BillingManager
    ) : AcknowledgePurchaseResponseListener {

        override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
            billingResult.let {
                when (it.responseCode) {
                    // ITEM_ALREADY_OWNED also counts as success. The subscriber gets true and
                    // completion before the analytics and server report below.
                    BillingClient.BillingResponseCode.OK, BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                        manager.publishSubject?.onNext(true)
                        manager.publishSubject?.onComplete()

                        val orderId = purchase.orderId
                        val packageName = purchase.packageName
                        val productId = purchase.sku
                        val purchaseTime = purchase.purchaseTime
                        val date = Date(purchaseTime)
                        val purchaseState = purchase.purchaseState

                        // A null payload is sent as an empty string.
                        val developerPayload = purchase.developerPayload ?: ""

                        val purchaseToken = purchase.purchaseToken
                        val autoRenewing = purchase.isAutoRenewing
                        val purchaseData = PurchaseData(
                                orderId,
                                packageName,
                                productId,
                                date,
                                purchaseState,
                                developerPayload,
                                purchaseToken,
                                autoRenewing
                        )

                        val originalJson = purchase.originalJson
                        val singature = purchase.signature

                        // Receipt pairs the raw JSON with its signature and is serialized with
                        // Gson for the server report.
                        val receipt = Receipt(originalJson, singature)

                        if (IapSkuUtils.isOneTimeSku(purchase.sku)) {
                            AnalyticsTracker.logEffectPurchased(
                                    purchase.sku, manager.getRespondCodeString(billingResult.responseCode),
                                    manager.fromWhere
                            )
                        } else {
                            AnalyticsTracker.logIapPurchased(
                                    purchase.sku, manager.getRespondCodeString(billingResult.responseCode),
                                    manager.fromWhere
                            )
                            AnalyticsTracker.logEvent(
                                    purchase.sku,
                                    mutableMapOf()
                            )
                        }
                        AnalyticsTracker.logEvent(
                            "fb_mobile_purchase",
                            mutableMapOf()
                        )
                        // Currency, price and type come from IapSkuUtils by SKU, not from the
                        // store's SKU details.
                        XiApi.postIap(IapSkuUtils.currencyFor(purchase.sku),
                                IapSkuUtils.priceFor(purchase.sku),
                                purchase.sku, Gson().toJson(receipt), IapSkuUtils.skuType(purchase.sku))
                    }
                    else -> {

                        // Any other code completes the stream without true, so the subscriber sees
                        // the purchase as failed.
                        manager.publishSubject?.onComplete()
                    }
                }
            }
        }
    }
}
