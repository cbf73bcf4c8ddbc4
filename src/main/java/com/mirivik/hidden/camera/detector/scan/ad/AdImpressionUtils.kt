/*
 * Turns each paid-ad callback into Firebase events and batches the revenue. Every impression is
 * logged on its own. Its value is added to App.adPrice until the sum reaches 0.03. At that point
 * the sum goes to Facebook as a purchase and to Firebase as a total, and the counter is reset.
 */
package com.mirivik.hidden.camera.detector.scan.ad

import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.AdValue
import com.google.firebase.analytics.FirebaseAnalytics
import com.mirivik.hidden.camera.detector.scan.data.db.App
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale

object AdImpressionUtils {

    fun adImpressionValue(adValue: AdValue) {
        val valueMicros = adValue.valueMicros
        val currencyCode = "USD"
        val precision = adValue.precisionType
        // valueMicros is in millionths of the currency unit, so 12500 micros gives 0.0125.
        val loggedValue = valueMicros / 1000000.0

        val params = Bundle().apply {
            putDouble(FirebaseAnalytics.Param.VALUE, loggedValue)
            putString(FirebaseAnalytics.Param.CURRENCY, currencyCode)
            putString(
                "precisionType", when (precision) {
                    AdValue.PrecisionType.UNKNOWN -> "UNKNOWN"
                    AdValue.PrecisionType.ESTIMATED -> "ESTIMATED"
                    AdValue.PrecisionType.PUBLISHER_PROVIDED -> "PUBLISHER_PROVIDED"
                    AdValue.PrecisionType.PRECISE -> "PRECISE"
                    else -> "Invalid"
                }
            )
        }
        logEvent("Ad_Impression_Revenue", params = params)
        // Example: App.adPrice 0.02 plus 0.0125 gives 0.0325, which passes the 0.03 threshold and
        // is sent. Starting from 0.01 instead, the sum 0.0225 would be kept for the next
        // impression.
        val totalAdPrice = App.adPrice + loggedValue
        if (totalAdPrice >= 0.03) {
            AppEventsLogger.newLogger(App.mContext)
                .logPurchase(BigDecimal(totalAdPrice), Currency.getInstance(Locale.US))
            val adRevenueParams = Bundle()
            adRevenueParams.putDouble(FirebaseAnalytics.Param.VALUE, totalAdPrice)
            adRevenueParams.putString(FirebaseAnalytics.Param.CURRENCY, "USD")
            logEvent("Total_Ads_Revenue", params = adRevenueParams)
            App.adPrice = 0.0
        } else {
            App.adPrice = totalAdPrice
        }
    }

    fun logEvent(key: String, params: Bundle) {
        // The Firebase instance is looked up from App.mContext on every call.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(App.mContext)
        firebaseAnalytics.logEvent(key, params)
    }
}
