/*
 * Keeps one cached app-open ad in shared object state and shows it on request. loadAd does nothing
 * while a cached ad is still valid; otherwise it requests an ad and stores it with its load time.
 * isAdAvailable counts an ad as valid for four hours after loading. showAdIfAvailable shows the
 * cached ad. Once the ad is dismissed or fails to show, it is cleared, the caller's function runs
 * and the next load starts.
 */
package com.mirivik.hidden.camera.detector.scan.ad

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.mirivik.hidden.camera.detector.scan.data.db.App
import java.util.Date

object AppOpenManager {
    var appOpenAd: AppOpenAd? =null
    private  var loadCallback: AppOpenAd.AppOpenAdLoadCallback? =null
    /**
     * Epoch milliseconds of the last successful load; the four-hour freshness check measures from
     * this time.
     */
    var loadTime: Long =0
    /**
     * Becomes true only once the ad is on screen, and false again on dismissal or show failure.
     * While it is true, showAdIfAvailable shows nothing.
     */
    var isShowingAd = false
    var loadCount = 0

    fun loadAd() {
        if (isAdAvailable()) {
            Log.e("AppOpenManager", "fetchAd" )
            return
        }
        // A fresh callback is built per load; a failed load retries at once, up to three times,
        // then resets loadCount so a later load starts a fresh retry budget.
        loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                appOpenAd = ad
                loadTime = Date().time
                Log.e("AppOpenManager", "onAdLoaded" )
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                // loadCount is not reset by onAdLoaded, so a later chain of failures starts from
                // whatever count earlier failures left.
                if (loadCount < 3) {
                    loadCount++
                    loadAd()
                } else {
                    loadCount = 0
                }
                Log.e(
                    "AppOpenManager",
                    "onAdFailedToLoad" + loadAdError.message + loadAdError.code
                )
            }
        }

        val request = getAdRequest()
        Log.e("AppOpenManager", "start lode")
        AppOpenAd.load(
            App.mContext, "YOUR_APP_OPEN_AD_UNIT_ID", request,
            loadCallback!!
        )
    }

    /**
     * Example: with numHours 4 the limit is 14,400,000 ms. An ad loaded 3 hours ago passes and one
     * loaded 5 hours ago fails.
     */
    private fun wasLoadTimeLessThanNHoursAgo(numHours: Long): Boolean {
        val dateDifference: Long = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        return dateDifference < numMilliSecondsPerHour * numHours
    }

    /** Creates and returns ad request. */
    private fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    /** Check if ad exists and can be shown.  */
    fun isAdAvailable(): Boolean {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
    }

    fun showAdIfAvailable(
        activity: Activity,
        function:() -> Unit
    ) {
        Log.e("AppOpenManager", "showAdIfAvailable")
        // Already showing or no ad: starts a load and runs function at once, so callers go on.
        if (isShowingAd || !isAdAvailable()) {
            loadAd()
            function()
            return
        }
        val fullScreenContentCallback: FullScreenContentCallback =
            object : FullScreenContentCallback() {
                // The ad can be shown only once, so it is dropped before function runs; loadAd
                // then finds nothing cached and requests a new ad.
                override fun onAdDismissedFullScreenContent() {
                    appOpenAd = null
                    isShowingAd = false
                    function()
                    loadAd()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    appOpenAd = null
                    isShowingAd = false
                    function()
                    loadAd()
                }

                override fun onAdShowedFullScreenContent() {
                    isShowingAd = true
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    App.clickOpenAdCount  = App.clickOpenAdCount +1
                    App.lastOpenClickTime = System.currentTimeMillis()

                }
            }

        // The listener and callback are attached just before show, so revenue and lifecycle events
        // from this showing reach the handlers above.
        appOpenAd?.setOnPaidEventListener {
            AdImpressionUtils.adImpressionValue(it)
        }
        appOpenAd?.fullScreenContentCallback = fullScreenContentCallback
        appOpenAd?.show(activity)
    }
}
