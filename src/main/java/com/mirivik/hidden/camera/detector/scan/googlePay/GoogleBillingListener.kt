package com.mirivik.hidden.camera.detector.scan.googlePay

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

interface GoogleBillingListener {
    /**
     * False both when setup fails and when the service later disconnects.
     */
    fun OnConnectionGoogle(isConnected: Boolean?)

    fun onProductSus(list: MutableList<Purchase>?)

    fun onPurchasesUpdated(result: BillingResult?, list: MutableList<Purchase>?)

    /** The product details asked for; empty when the store has none. */
    fun onProductDetailsSus(list: MutableList<ProductDetails>?)
}
