/*
 * Wraps the two Play Billing calls the app makes through the client held by GoogleBillingManager:
 * querying one product's details, which go to a GoogleBillingListener, and launching that
 * product's purchase flow. Both calls use a safe call, so they do nothing, and the listener is
 * never called, while createClient has not yet made a client.
 */
package com.mirivik.hidden.camera.detector.scan.googlePay

import android.app.Activity
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams

class GoogleBillHelper {

    fun onQuerySkuDetailsAsync(listener: GoogleBillingListener, productType: String, productId: String) {
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(productId)
            .setProductType(productType)
            .build()
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        // The response code is not passed on, so the listener has only the list to judge by.
        GoogleBillingManager.getInstance().billingClient?.queryProductDetailsAsync(params) { _, list ->
            listener.onProductDetailsSus(list)
        }
    }

    /** Opens the purchase flow for the product's first subscription offer. */
    fun onOpenGooglePlay(activity: Activity, productDetails: ProductDetails) {
        // This throws when the product has no subscription offers, as an in-app product does; only
        // the first offer's token is used.
        val offerToken = productDetails.subscriptionOfferDetails!![0].offerToken
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(offerToken)
            .build()
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams)).build()
        GoogleBillingManager.getInstance().billingClient?.launchBillingFlow(activity, params)
    }
}
