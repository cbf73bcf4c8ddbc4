/*
 * Stand-in for Google Play Billing and the Play Store, with only the members this app calls.
 * Product details come from PlayStore.products, which a test fills (none found: an error);
 * the purchase flow answers unpaid unless a test has set PlayStore.purchase. Every answer comes
 * later on the main thread, never inside the call that asked.
 */
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object PlayStore {
    val products = mutableListOf<ProductDetails>()
    var purchase: Purchase? = null
}

private fun later(answer: () -> Unit) {
    Handler(Looper.getMainLooper()).post(answer)
}

class BillingClient private constructor(private val purchasesListener: PurchasesUpdatedListener) {

    /**
     * Always answers OK and never reports a disconnect, unlike the real client, whose result
     * reflects the actual connection to Google Play.
     */
    fun startConnection(listener: BillingClientStateListener) = later {
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK))
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) = later {
        val found = PlayStore.products.filter { details ->
            params.productList.any { it.productId == details.productId }
        }
        val code = if (found.isEmpty()) BillingResponseCode.ITEM_UNAVAILABLE else BillingResponseCode.OK
        listener.onProductDetailsResponse(BillingResult(code), found.toMutableList())
    }

    /**
     * Returns OK and posts a purchase update without showing anything or checking the connection.
     * The real client shows Google Play's purchase screen and reports what the user actually
     * chose.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        later {
            val purchase = PlayStore.purchase
            if (purchase == null) {
                purchasesListener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
            } else {
                purchasesListener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), mutableListOf(purchase))
            }
        }
        return BillingResult(BillingResponseCode.OK)
    }

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val ITEM_UNAVAILABLE = 4
    }

    class Builder(context: Context) {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun enablePendingPurchases() = this

        fun build() = BillingClient(listener!!)
    }

    companion object {
        fun newBuilder(context: Context) = Builder(context)
    }
}

class BillingResult(val responseCode: Int)

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(result: BillingResult)

    fun onBillingServiceDisconnected()
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(result: BillingResult, list: MutableList<ProductDetails>)
}

class Purchase(val purchaseState: Int) {
    object PurchaseState {
        const val PURCHASED = 1
    }
}

/** A subscription product with one offer of one pricing phase. */
class ProductDetails(val productId: String, formattedPrice: String, offerToken: String) {
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>? =
        listOf(SubscriptionOfferDetails(offerToken, PricingPhases(listOf(PricingPhase(formattedPrice)))))

    class SubscriptionOfferDetails(val offerToken: String, val pricingPhases: PricingPhases)

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase(val formattedPrice: String)
}

class QueryProductDetailsParams private constructor(internal val productList: List<Product>) {

    class Product private constructor(internal val productId: String) {
        class Builder {
            private var productId = ""

            fun setProductId(productId: String) = apply { this.productId = productId }

            /**
             * The type is dropped here, so queries match on product id alone; the real library
             * sends the type with the query.
             */
            fun setProductType(productType: String) = this

            fun build() = Product(productId)
        }

        companion object {
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var productList = listOf<Product>()

        fun setProductList(productList: List<Product>) = apply { this.productList = productList }

        fun build() = QueryProductDetailsParams(productList)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

/** What the purchase flow is for; the stand-in's flow needs none of it. */
class BillingFlowParams private constructor() {

    class ProductDetailsParams private constructor() {
        class Builder {
            fun setProductDetails(productDetails: ProductDetails) = this

            fun setOfferToken(offerToken: String) = this

            fun build() = ProductDetailsParams()
        }

        companion object {
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = this

        fun build() = BillingFlowParams()
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
