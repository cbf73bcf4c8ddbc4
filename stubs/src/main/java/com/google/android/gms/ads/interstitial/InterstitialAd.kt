/* Stand-in for the Google Mobile Ads SDK's interstitial ad: see com.google.android.gms.ads.AdInventory. */
package com.google.android.gms.ads.interstitial

import android.content.Context
import com.google.android.gms.ads.AdInventory
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenAd

class InterstitialAd(paidValue: AdValue) : FullScreenAd(paidValue) {

    companion object {
        /**
         * Context, ad unit ID and request are ignored here, unlike the SDK, which loads an ad for
         * that unit.
         */
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            AdInventory.serve(AdInventory.interstitialAds, callback)
    }
}

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
