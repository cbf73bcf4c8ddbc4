/*
 * Stand-in for the Google Mobile Ads SDK and its ad server, with only the members this app calls.
 * Ads come only from AdInventory, which a test or a try fills; an empty inventory answers
 * "no fill". Load answers come later on the main thread, as the real SDK's do.
 */
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd

/** The ad server's inventory: all that is ever served, first in first out. */
object AdInventory {
    val appOpenAds = ArrayDeque<AppOpenAd>()
    val interstitialAds = ArrayDeque<InterstitialAd>()
    val nativeAds = ArrayDeque<NativeAd>()

    internal fun later(answer: () -> Unit) {
        Handler(Looper.getMainLooper()).post(answer)
    }

    internal fun noFill() = LoadAdError(3, "No fill.")

    internal fun <T : Any> serve(inventory: ArrayDeque<T>, callback: AdLoadCallback<T>) = later {
        val ad = inventory.removeFirstOrNull()
        if (ad == null) callback.onAdFailedToLoad(noFill()) else callback.onAdLoaded(ad)
    }
}

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long) {
    object PrecisionType {
        const val UNKNOWN = 0
        const val ESTIMATED = 1
        const val PUBLISHER_PROVIDED = 2
        const val PRECISE = 3
    }
}

fun interface OnPaidEventListener {
    fun onPaidEvent(value: AdValue)
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

abstract class AdLoadCallback<T> {
    open fun onAdLoaded(ad: T) {}

    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}

    open fun onAdImpression() {}

    open fun onAdClicked() {}

    open fun onAdDismissedFullScreenContent() {}

    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

/**
 * What app-open and interstitial ads share. Showing reports the ad shown, its impression and its
 * paid value; the user's click or close is a call on fullScreenContentCallback.
 */
abstract class FullScreenAd(private val paidValue: AdValue) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var onPaidEventListener: OnPaidEventListener? = null

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        onPaidEventListener = listener
    }

    /**
     * Shows nothing here and never calls onAdDismissedFullScreenContent. In the real SDK a
     * full-screen ad appears and closing it reports dismissal.
     */
    fun show(activity: Activity) = AdInventory.later {
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        fullScreenContentCallback?.onAdImpression()
        onPaidEventListener?.onPaidEvent(paidValue)
    }
}

abstract class AdListener {
    open fun onAdFailedToLoad(adError: LoadAdError) {}

    open fun onAdImpression() {}

    open fun onAdClicked() {}
}

class AdLoader private constructor(
    private val onLoaded: NativeAd.OnNativeAdLoadedListener?,
    private val adListener: AdListener?,
) {
    /** Serves up to maxNumberOfAds native ads, or no fill when the inventory is empty. */
    fun loadAds(request: AdRequest, maxNumberOfAds: Int) = AdInventory.later {
        val ads = AdInventory.nativeAds
        if (ads.isEmpty()) adListener?.onAdFailedToLoad(AdInventory.noFill())
        repeat(minOf(maxNumberOfAds, ads.size)) {
            val ad = ads.removeFirst()
            ad.adListener = adListener
            onLoaded?.onNativeAdLoaded(ad)
        }
    }

    class Builder(context: Context, adUnitId: String) {
        private var onLoaded: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { onLoaded = listener }

        fun withAdListener(listener: AdListener) = apply { adListener = listener }

        fun build() = AdLoader(onLoaded, adListener)
    }
}
