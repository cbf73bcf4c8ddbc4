/*
 * Caches one interstitial ad and shows it no more often than a minimum interval. load requests an
 * ad unless one is cached or a request is already pending, and it retries failed requests.
 * showInter returns at once for VIP users. Otherwise it shows the cached ad when isShow allows it,
 * or starts a load when no ad is cached. After a dismissal or a show failure the ad is dropped and
 * a new one is loaded.
 */
package com.mirivik.hidden.camera.detector.scan.ad

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.mirivik.hidden.camera.detector.scan.data.db.App

object InterAdManager {

    private val TAG = this::class.java.name

    /**
     * Gap in milliseconds between shows when App.isOrganic() is true; 15000 is 15 seconds.
     */
    private const val ORGANIC_INTERVAL_TIME = 15000 //自然量间隔

    /**
     * The shorter 10-second gap, used when App.isOrganic() is false.
     */
    private const val NO_ORGANIC_INTERVAL_TIME = 10000 //买量间隔时间
    /**
     * Epoch milliseconds of the last show or dismissal. Because it starts at 0, the first cached
     * ad passes the interval check at once.
     */
    private var mLastTime: Long = 0
    private var mInterstitialAd: InterstitialAd? = null

    fun load(context: Context) {
        // isLoading stops a second request from starting while one is pending.
        if (hasAd() || isLoading) {
            Log.e(TAG, "load：已经有广告了不要")
            return
        }
        Log.e(TAG, "load：开始加载广告")
        isLoading = true
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(context,
            "YOUR_INTERSTITIAL_AD_UNIT_ID",
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoading = false
                    // Example: starting from 0, failures raise the count to 1, 2 and 3, each
                    // followed by a retry; the fourth failure resets it to 0 and stops retrying.
                    if (loadCount >= 3) {
                        Log.e(TAG,
                            "load：广告加载失败 $loadCount")
                        loadCount = 0
                        return
                    }
                    loadCount++
                    load(context)
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                    isLoading = false
                    Log.e(TAG, "load：广告加载成功")
                }
            })
    }

    var loadCount = 0
    private var isLoading: Boolean = false
    /**
     * Has a side effect: a true result records the current time, so it is asked only when an ad is
     * about to show.
     */
    private fun isShow(): Boolean {
        if (App.isOrganic()){
            val currentTime = System.currentTimeMillis()
            // Example: for an organic user last shown at 100000 ms, a call at 112000 gives a gap
            // of 12000, which is not above 15000. The result is false and mLastTime stays
            // unchanged.
            if (currentTime - mLastTime > ORGANIC_INTERVAL_TIME) {
                mLastTime = currentTime
                return true
            }else{
                return false
            }
        }else{
            val currentTime = System.currentTimeMillis()
            if (currentTime - mLastTime > NO_ORGANIC_INTERVAL_TIME) {
                mLastTime = currentTime
                return true
            }else{
                return false
            }
        }
    }

    fun showInter(
        activity: Activity
    ) {
        if (App.isVip) {
            return
        }
        // Asked only with an ad cached, so a call with none leaves the interval for the ad it loads.
        if (hasAd() && !isShow()){
            return
        }
        if (hasAd()) {
            Log.e(TAG, "showInter")
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    // This restarts the interval at dismissal, so the gap counts from when the
                    // user leaves the ad rather than from when it appeared.
                    mLastTime = System.currentTimeMillis()
                    mInterstitialAd = null
                    Log.e(TAG,
                        "onAdDismissedFullScreenContent：展示广告成功销毁广告重新加载新的广告")
                    load(activity)
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    App.clickInterAdCount = App.clickInterAdCount+1
                    App.lastInterClickTime = System.currentTimeMillis()
                    Log.e(TAG, "onAdClicked：广告被点击")
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    Log.e(TAG, "onAdImpression：广告已经展示")
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    // mLastTime keeps the time set by isShow here, so the next ad still waits out
                    // the interval from this failed attempt.
                    mInterstitialAd = null
                    Log.e(TAG,
                        "onAdDismissedFullScreenContent：展示广告成功销毁广告重新加载新的广告")
                    load(activity)
                }
            }
            mInterstitialAd?.setOnPaidEventListener {
                AdImpressionUtils.adImpressionValue(it)
            }
            mInterstitialAd?.show(activity)

        } else {
            // No cached ad: loads one for a later call; nothing is shown this time.
            load(activity)
        }
    }

    private fun hasAd(): Boolean {
        return mInterstitialAd != null
    }

}
