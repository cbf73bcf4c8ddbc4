/*
 * Stand-in for the Google Mobile Ads SDK's native ads: see com.google.android.gms.ads.AdInventory.
 * Registering an ad on a NativeAdView reports its impression and paid value; a click on one of
 * its asset views is a click on the ad.
 */
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.gms.ads.AdInventory
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener

class NativeAd(
    val headline: String?,
    val body: String?,
    val callToAction: String?,
    val icon: Image?,
    private val paidValue: AdValue,
    val mediaContent: MediaContent? = null,
) {
    internal var adListener: AdListener? = null
    private var onPaidEventListener: OnPaidEventListener? = null

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        onPaidEventListener = listener
    }

    internal fun recordImpression() {
        adListener?.onAdImpression()
        onPaidEventListener?.onPaidEvent(paidValue)
    }

    class Image(val drawable: Drawable?)

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(ad: NativeAd)
    }
}

interface MediaContent

class MediaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * This stub only stores the content, while the SDK's MediaView also displays it inside the
     * view.
     */
    var mediaContent: MediaContent? = null
    var imageScaleType: ImageView.ScaleType? = null
}

class NativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var mediaView: MediaView? = null
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null

    fun setNativeAd(ad: NativeAd) {
        listOfNotNull(mediaView, headlineView, bodyView, callToActionView, iconView).forEach {
            it.setOnClickListener { ad.adListener?.onAdClicked() }
        }
        // This stub reports the impression after each setNativeAd call without checking whether
        // the ad view is ever shown on screen.
        AdInventory.later { ad.recordImpression() }
    }
}
