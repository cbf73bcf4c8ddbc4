/*
 * A base for the app's Robolectric tests. Before each test it empties the stub ad inventories and
 * Play Store and resets App's flags and counters and the ad managers' load state, reaching private
 * fields through reflection. It also gives helpers to advance the main looper, read ad headlines
 * and logs, and build ad values and native ads.
 */
package com.mirivik.hidden.camera.detector.scan

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.PlayStore
import com.google.android.gms.ads.*
import com.google.android.gms.ads.nativead.NativeAd
import com.mirivik.hidden.camera.detector.scan.ad.*
import com.mirivik.hidden.camera.detector.scan.data.db.App
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Robolectric keeps statics between tests: each test starts from the state a fresh start has. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @Before
    fun freshStart() {
        // Without this, ads queued in one test would be served to the next.
        listOf(AdInventory.appOpenAds, AdInventory.interstitialAds, AdInventory.nativeAds).forEach { it.clear() }
        PlayStore.products.clear()
        PlayStore.purchase = null
        App.isVip = false
        App.organic = true
        App.adPrice = 0.0
        App.clickOpenAdCount = 0
        App.clickInterAdCount = 0
        App.clickNativeAdCount = 0
        AppOpenManager.appOpenAd = null
        AppOpenManager.loadCount = 0
        InterAdManager.loadCount = 0
        NativeAdManager.loadCount = 0
        // Zero puts the last interstitial far in the past, so the spacing rule never blocks the
        // first show.
        setInterLastShown(0)
        field(InterAdManager, "mInterstitialAd").set(null, null)
        field(InterAdManager, "isLoading").setBoolean(null, false)
        (field(NativeAdManager, "mNativeAdList").get(null) as MutableList<*>).clear()
    }

    /**
     * A Kotlin object keeps its properties in static fields, so get and set here take a null
     * receiver.
     */
    private fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }

    fun setInterLastShown(time: Long) = field(InterAdManager, "mLastTime").setLong(null, time)

    /**
     * Runs every main-looper task that falls due within the given time, one second by default, so
     * posted load and show answers arrive.
     */
    fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Null when the slot holds no view with the ad_headline id.
     */
    fun headline(slot: View) = slot.findViewById<TextView>(R.id.ad_headline)?.text?.toString()

    fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /**
     * A million micros make one unit, so value(20_000) is 0.02.
     */
    fun value(micros: Long) = AdValue(AdValue.PrecisionType.PRECISE, "USD", micros)

    fun nativeAd(headline: String, body: String? = "body", callToAction: String? = "Install", withIcon: Boolean = true) =
        NativeAd(headline, body, callToAction, NativeAd.Image(null).takeIf { withIcon }, value(100))
}
