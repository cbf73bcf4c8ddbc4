/*
 * A process-wide singleton that owns the BillingClient. createClient builds the client, sends
 * purchase updates to the given listener, stores the client in billingClient and starts the
 * connection, which reports its outcome through OnConnectionGoogle. GoogleBillHelper reads
 * billingClient, which stays null until createClient runs.
 */
package com.mirivik.hidden.camera.detector.scan.googlePay

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class GoogleBillingManager private constructor() {
    var billingClient: BillingClient? = null

    fun createClient(context: Context, listener: GoogleBillingListener) {
        val client = BillingClient.newBuilder(context)
            .setListener { result, list -> listener.onPurchasesUpdated(result, list) }
            .enablePendingPurchases()
            .build()
        // The client is stored before the connection finishes, so callers may reach a client that
        // is not yet ready.
        billingClient = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                listener.OnConnectionGoogle(result.responseCode == BillingClient.BillingResponseCode.OK)
            }

            override fun onBillingServiceDisconnected() {
                listener.OnConnectionGoogle(false)
            }
        })
    }

    companion object {
        private val instance = GoogleBillingManager()

        fun getInstance() = instance
    }
}
