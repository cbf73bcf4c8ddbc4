/*
 * Keeps an in-memory cache of native ads and binds them into the layouts of several screens.
 * Callers pass a FrameLayout to a show method. showNative takes the oldest cached ad, binds it
 * through showNativeAdView, removes it from the cache and adds the view to the container. When the
 * cache is empty, it asks loadNative for one ad and calls itself again from the load callback.
 * loadNative loads nothing while an ad is cached or the click count on App has reached its cap,
 * and it retries failed loads through the shared loadCount.
 */
package com.mirivik.hidden.camera.detector.scan.ad

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.mirivik.hidden.camera.detector.scan.R
import com.mirivik.hidden.camera.detector.scan.data.db.App

object NativeAdManager {

    /**
     * Counts retries after failed loads and is shared by every load in flight. It goes back to 0
     * only when a failure arrives while it is at 2, so a successful load leaves it where it was.
     */
    var loadCount = 0
    /**
     * Ads waiting to be shown, oldest first; showNative always takes index 0.
     */
    private    val mNativeAdList = ArrayList<NativeAd>()
    private fun hasAd() = mNativeAdList.isNotEmpty()
    fun loadNative(
        context: Context,
        maxNumberOfAds: Int,
        loadResult: () -> Unit,
    ) {
        // The daily counter is reset once a day has passed since the last click
        if (System.currentTimeMillis() - App.lastNativeClickTime > App.ONE_DAY_TIME) {
            App.clickNativeAdCount = 0
        }
        // When the cap is reached, no request is made and loadResult never runs, so a container
        // waiting on it keeps its current contents.
        if (App.clickNativeAdCount >= App.CLICK_AD_COUNT) {
            return
        }
        // While any ad is cached, the call neither loads nor invokes loadResult.
        if (hasAd()) {
            Log.e("NativeAds", "有广告${mNativeAdList.size}")
            return
        }
        // forNativeAd runs once per delivered ad, so a maxNumberOfAds above 1 can fire loadResult
        // several times.
        val adLoader = AdLoader.Builder(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
            .forNativeAd { nativeAd ->
                mNativeAdList.add(nativeAd)
                Log.e("NativeAds", "一直")
                loadResult.invoke()
            }
            .withAdListener(object : AdListener() {
                // Starting from 0, a first failure retries with loadCount 1 and a second with 2. A
                // third failure resets the count and stops, so one request gets at most three
                // attempts.
                override fun onAdFailedToLoad(adError: LoadAdError) {

                    // Retry up to two times, then reset the counter
                    if (loadCount >= 2) {
                        loadCount = 0
                        return
                    }
                    Log.e("NativeAds", adError.message + adError.code)
                    loadCount += 1;
                    // Retries hand on the caller's callback, so an ad loaded on a retry fills the
                    // container that asked for it.
                    loadNative(context, maxNumberOfAds, loadResult)
                }

                override fun onAdClicked() {
                    super.onAdClicked()

                    // The cap counts clicks, and each click also moves the reset window forward.
                    App.clickNativeAdCount += 1;
                    App.lastNativeClickTime = System.currentTimeMillis()

                }

                override fun onAdImpression() {
                    super.onAdImpression()

                }
            })
            .build()
        adLoader.loadAds(AdRequest.Builder().build(), maxNumberOfAds)
    }

    /**
     * Finds each asset view by id and then casts it or uses !! on it. The layout must therefore
     * hold ad_headline, ad_body and ad_app_icon, plus ad_media when isMediaView is true and
     * ad_call_to_action when isTextCall is true.
     */
    private fun showNativeAdView(
        nativeAd: NativeAd,
        adView: NativeAdView,
        isMediaView: Boolean,
        isTextCall: Boolean
    ) {
        if (isMediaView) {
            adView.mediaView = adView.findViewById<MediaView>(R.id.ad_media)
            adView.mediaView!!.imageScaleType = ImageView.ScaleType.FIT_CENTER
            adView.mediaView!!.mediaContent = nativeAd.mediaContent
        }
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_app_icon)

        (adView.headlineView as TextView).text = nativeAd.headline;
        // A missing body is made INVISIBLE, so the layout keeps its space; a missing icon below
        // uses GONE and gives up its space.
        if (nativeAd.body == null) {
            adView.bodyView!!.visibility = View.INVISIBLE
        } else {
            adView.bodyView!!.visibility = View.VISIBLE;
            (adView.bodyView as TextView).text = nativeAd.body
        }
        // When isTextCall is false, the call-to-action view is still registered but keeps the text
        // and visibility the layout gives it.
        if (isTextCall) {
            if (nativeAd.callToAction == null) {
                adView.callToActionView!!.visibility = View.INVISIBLE
            } else {
                adView.callToActionView!!.visibility = View.VISIBLE
                (adView.callToActionView as TextView).text = nativeAd.callToAction
            }
        }
        if (nativeAd.icon == null) {
            adView.iconView!!.visibility = View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(
                nativeAd.icon!!.drawable
            )
            adView.iconView!!.visibility = View.VISIBLE
        }
        // setNativeAd ties the ad to this view, so the SDK can track impressions and clicks on it.
        adView.setNativeAd(nativeAd)
    }


    /**
     * Of the five wrappers, only this one shows media, and only this one and showGuide fill the
     * call-to-action text.
     */
    fun showRedType(fl: FrameLayout) {
        showNative(fl, R.layout.red_type_native_layout, isShowMedia = true, isTextCall = true)
    }

    fun showGuide(fl: FrameLayout) {
        showNative(fl, R.layout.guide_native_layout, isShowMedia = false, isTextCall = true)
    }

    fun showHomeNative(fl: FrameLayout) {
        showNative(fl, R.layout.home_native_layout, isShowMedia = false, isTextCall = false)
    }

    fun showItemNative(fl: FrameLayout) {
        showNative(fl, R.layout.red_type_native_item, isShowMedia = false, isTextCall = false)
    }

    fun showHisItem(fl: FrameLayout) {
        showNative(fl, R.layout.his_native_layout_item, isShowMedia = false, isTextCall = false)
    }

    private fun showNative(
        fl: FrameLayout,
        layout: Int,
        isShowMedia: Boolean,
        isTextCall: Boolean
    ) {
        if (hasAd()) {
            fl.removeAllViews()
            val adView =
                View.inflate(
                    fl.context,
                    layout,
                    null
                ) as NativeAdView
            // Paid-event values for this ad are forwarded to AdImpressionUtils.adImpressionValue.
            mNativeAdList[0].setOnPaidEventListener { adValue: AdValue ->
                AdImpressionUtils.adImpressionValue(
                    adValue
                )
            }
            showNativeAdView(mNativeAdList[0], adView, isShowMedia, isTextCall)
            // Removing the ad after binding means each cached ad fills only one container.
            mNativeAdList.removeAt(0)
            fl.addView(adView)
            // Preload the next ad once the cache is empty
            if (!hasAd()) {
                loadNative(
                    fl.context,
                    1
                ) { }
            }
        } else {
            // When the ad arrives, the cache holds it, so the second pass of showNative takes the
            // first branch and shows it.
            loadNative(
                fl.context,
                1
            ) {
                showNative(fl, layout, isShowMedia, isTextCall)
                Log.e("NativeAds", "广告准备好了")
            }
        }
    }


}
