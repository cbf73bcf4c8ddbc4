/*
 * Shows a subscription offer screen. Tapping the continue view asks the billing helper for details
 * of one weekly subscription product and shows a waiting layout. The product-details callback then
 * hides that layout, writes the price into the title text and opens the Play purchase flow for
 * that product. onCreate registers this activity as the billing manager's listener, so purchase
 * results arrive in onPurchasesUpdated, which sets the app-wide VIP flag. Closing the screen leads
 * to MainActivity because finish itself starts it.
 */
package com.mirivik.hidden.camera.detector.scan.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.mirivik.hidden.camera.detector.scan.R
import com.mirivik.hidden.camera.detector.scan.data.db.App
import com.mirivik.hidden.camera.detector.scan.googlePay.GoogleBillHelper
import com.mirivik.hidden.camera.detector.scan.googlePay.GoogleBillingListener
import com.mirivik.hidden.camera.detector.scan.googlePay.GoogleBillingManager

class FirstSubActivity : AppCompatActivity(),GoogleBillingListener {
    /**
     * Set in onCreate and shown while the product query is pending; both the click handler and
     * onProductDetailsSus read it.
     */
    private lateinit var mRLPro: RelativeLayout
    private lateinit var mTvFirstSub: TextView
    private val billProxy = GoogleBillHelper()
    override fun OnConnectionGoogle(isConnected: Boolean?) {

    }

    override fun onProductSus(list: MutableList<Purchase>?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_frist_sub)
        findViewById<TextView>(R.id.tv_con).setOnClickListener {
            billProxy.onQuerySkuDetailsAsync(
                this, "subs",
                "com.mirivik.hidden.camera.detector.scan.wee1"
            )
            mRLPro.visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            finish()
        }
        mTvFirstSub = findViewById(R.id.tv_first_sub)
        GoogleBillingManager.getInstance().createClient(this, this)
        mRLPro = findViewById(R.id.rl_pro)
    }

    override fun onPurchasesUpdated(result: BillingResult?,list: MutableList<Purchase>?) {
        if (list.isNullOrEmpty()) return
        // Pending or unspecified purchases are ignored; one PURCHASED entry in the batch is enough
        // to grant VIP.
        if (list.none { it.purchaseState == Purchase.PurchaseState.PURCHASED }) return
        App.isVip = true

    }

    override fun onProductDetailsSus(list: MutableList<ProductDetails>?) {
        // View changes go through runOnUiThread so they are applied on the main thread, whichever
        // thread delivers this callback.
        runOnUiThread {
            mRLPro.visibility = View.GONE
        }
        if (list == null) {
            Toast.makeText(this, "NetWork Error", Toast.LENGTH_SHORT).show()
            return
        }
        val productDetails = list.firstOrNull()
        if (productDetails == null) {
            Toast.makeText(this, "NetWork Error", Toast.LENGTH_SHORT).show()
        } else {
            try {
                runOnUiThread {
                    // Uses the first pricing phase of the first offer, so a formatted price of
                    // "$2.99" shows as "$2.99Week". A product with no offers throws at the !! or
                    // at the index.
                    mTvFirstSub.text =
                        productDetails.subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].formattedPrice + "Week"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The purchase flow is launched even when the price text could not be set.
            billProxy.onOpenGooglePlay(this, productDetails)
        }
    }

    /**
     * Every path that closes this screen, including the close button, opens MainActivity
     * afterwards.
     */
    override fun finish() {
        super.finish()
        startActivity(Intent(this,MainActivity::class.java))
    }

}
