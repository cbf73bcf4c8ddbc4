/* Stand-in for the Google Mobile Ads SDK's app-open ad: see com.google.android.gms.ads.AdInventory. */
package com.google.android.gms.ads.appopen

import android.content.Context
import com.google.android.gms.ads.AdInventory
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenAd

class AppOpenAd(paidValue: AdValue) : FullScreenAd(paidValue) {

    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        /**
         * Ignores adUnitId and request, unlike the SDK.
         */
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) =
            AdInventory.serve(AdInventory.appOpenAds, callback)
    }
}
