/*
 * Robolectric tests of the ad managers against the stub ad SDK. They cover load retries for
 * app-open and interstitial ads, the interstitial's VIP, spacing and reload rules, and native ads
 * that reach the container that asked for them. They also cover views hidden when an ad lacks
 * assets, the daily cap on native clicks, and revenue carried until it reaches a threshold. Ads
 * are queued in AdInventory before the call that loads them, and their answers arrive only when
 * the main looper is advanced.
 */
package com.mirivik.hidden.camera.detector.scan

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.facebook.internal.FacebookInitProvider
import com.google.android.gms.ads.*
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.mirivik.hidden.camera.detector.scan.ad.*
import com.mirivik.hidden.camera.detector.scan.data.db.App
import com.mirivik.hidden.camera.detector.scan.redscan.ScanActivity
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AdsTest : AppTest() {

    /**
     * This is lazy, and JUnit makes a new instance for each test, so each test that needs a host
     * activity gets a fresh ScanActivity.
     */
    private val activity by lazy { Robolectric.setupActivity(ScanActivity::class.java) }

    /** Runs at most [count] main-thread tasks, so a load that retries without end cannot hang the test. */
    private fun runTasks(count: Int) = repeat(count) { shadowOf(Looper.getMainLooper()).runOneTask() }

    @Test
    fun withoutAnAppOpenAdTheCallerGoesOnAndLoadsStopAfterThreeRetries() {
        var goneOn = false
        // With nothing loaded, the callback runs at once, inside the call.
        AppOpenManager.showAdIfAvailable(activity) { goneOn = true }
        assertTrue(goneOn)
        runTasks(10)
        // The count is four: the first try plus three retries after each no fill. Ten tasks leave
        // room for a fifth attempt to show up if one were made.
        assertEquals(4, logs("AppOpenManager").count { it == "start lode" })
    }

    @Test
    fun interstitialLoadsOnceAtATimeAndRetriesThreeTimes() {
        InterAdManager.load(activity)
        // This second call comes while the first load is still running, so it starts nothing and
        // the count stays at four, not eight.
        InterAdManager.load(activity)
        runTasks(10)
        assertEquals(4, logs(InterAdManager::class.java.name).count { it == "load：开始加载广告" })
    }

    @Test
    fun interstitialSkipsVipKeepsTheGapOfFifteenSecondsOrganicAndTenOtherwiseAndReloadsWhenClosed() {
        val ad = InterstitialAd(value(100))
        AdInventory.interstitialAds += ad
        InterAdManager.load(activity)
        // Lets the stub serve the queued ad so that InterAdManager holds it.
        idle()
        App.isVip = true
        InterAdManager.showInter(activity)
        // No callback set on the ad means it was not shown; a VIP user gets no interstitial.
        assertNull(ad.fullScreenContentCallback)
        App.isVip = false
        // Twelve seconds since the last show is under the fifteen-second gap for organic users, so
        // nothing shows. As a non-organic user the gap is ten seconds, so the same twelve seconds
        // let the ad show.
        setInterLastShown(System.currentTimeMillis() - 12_000)
        InterAdManager.showInter(activity)
        assertNull(ad.fullScreenContentCallback)
        App.organic = false
        InterAdManager.showInter(activity)
        assertNotNull(ad.fullScreenContentCallback)
        ad.fullScreenContentCallback!!.onAdClicked()
        assertEquals(1, App.clickInterAdCount)
        val nextAd = InterstitialAd(value(100))
        AdInventory.interstitialAds += nextAd
        // Closing the ad makes the manager load again, and idle lets nextAd arrive.
        ad.fullScreenContentCallback!!.onAdDismissedFullScreenContent()
        idle()
        InterAdManager.showInter(activity)
        // The show just made counts as recent, so the gap blocks nextAd until the last show time
        // is set back to zero.
        assertNull(nextAd.fullScreenContentCallback)
        setInterLastShown(0)
        InterAdManager.showInter(activity)
        assertNotNull(nextAd.fullScreenContentCallback)
    }

    @Test
    fun nativeAdLoadedOnARetryFillsTheContainerThatAskedForIt() {
        val slot = FrameLayout(activity)
        NativeAdManager.showGuide(slot)
        // One task delivers the no fill for the first load, so the ad queued next is served to a
        // retry, not to the first try.
        runTasks(1)
        AdInventory.nativeAds += nativeAd("On retry")
        idle()
        assertEquals("On retry", headline(slot))
    }

    @Test
    fun nativeAdLackingBodyIconAndActionHidesThoseViews() {
        AdInventory.nativeAds += nativeAd("Bare", body = null, callToAction = null, withIcon = false)
        val slot = FrameLayout(activity)
        NativeAdManager.showRedType(slot)
        idle()
        val adView = slot.getChildAt(0) as NativeAdView
        assertNotNull(adView.mediaView)
        // A missing body or action becomes INVISIBLE and keeps its space, while a missing icon
        // becomes GONE; the media view is present either way.
        assertEquals(View.INVISIBLE, adView.bodyView!!.visibility)
        assertEquals(View.INVISIBLE, adView.callToActionView!!.visibility)
        assertEquals(View.GONE, adView.iconView!!.visibility)
    }

    @Test
    fun nativeClicksNotImpressionsCountTowardTheDailyCapWhichResetsADayLater() {
        AdInventory.nativeAds += nativeAd("Clicked")
        val slot = FrameLayout(activity)
        NativeAdManager.showHomeNative(slot)
        idle()
        // Showing the ad, and so its impression, adds no click.
        assertEquals(0, App.clickNativeAdCount)
        slot.findViewById<View>(R.id.ad_call_to_action).performClick()
        assertEquals(1, App.clickNativeAdCount)
        // At CLICK_AD_COUNT clicks within a day, the next native request shows nothing.
        App.clickNativeAdCount = App.CLICK_AD_COUNT
        AdInventory.nativeAds += nativeAd("Capped")
        val nextSlot = FrameLayout(activity)
        NativeAdManager.showHisItem(nextSlot)
        idle()
        assertEquals(0, nextSlot.childCount)
        // Moving the last click back by just over ONE_DAY_TIME lifts the cap.
        App.lastNativeClickTime -= App.ONE_DAY_TIME + 1
        NativeAdManager.showHisItem(nextSlot)
        idle()
        assertEquals("Capped", headline(nextSlot))
    }

    @Test
    fun revenueIsCarriedUntilItReachesThreeCentsThenLoggedAsAPurchase() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "${activity.packageName}.FacebookInitProvider")
        AdImpressionUtils.adImpressionValue(AdValue(AdValue.PrecisionType.ESTIMATED, "EUR", 20_000))
        // 20,000 micros make 0.02. The EUR amount is not converted, and the first event below
        // reports it as USD. It is under 0.03, so it is carried.
        assertEquals(0.02, App.adPrice, 1e-9)
        AdImpressionUtils.adImpressionValue(value(15_000))
        // Another 15,000 micros bring the total to 0.035. That reaches 0.03, so the total is
        // logged as a purchase and the carried value goes back to zero. The three events are one
        // per impression plus the total.
        assertEquals(0.0, App.adPrice, 0.0)
        val events = logs("FirebaseAnalytics")
        assertEquals("Ad_Impression_Revenue {precisionType=ESTIMATED, value=0.02, currency=USD}", events[0])
        assertEquals(3, events.size)
        assertTrue(events[2], events[2].startsWith("Total_Ads_Revenue {value=0.03"))
    }
}
