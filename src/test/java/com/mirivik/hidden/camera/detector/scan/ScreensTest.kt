/*
 * Robolectric tests that walk through the app's screens with the stub ad and billing SDKs. They
 * cover launching through OpenActivity to the guide with and without an app-open ad, and the
 * guide's three pages with interstitial and native ads. They also cover the subscription screen's
 * error, price and purchase paths, and the home list with its ad row. Each test starts from
 * AppTest's reset state and uses idle to run posted answers and the open screen's delay.
 */
package com.mirivik.hidden.camera.detector.scan

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.*
import com.google.android.gms.ads.AdInventory
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.mirivik.hidden.camera.detector.scan.ad.*
import com.mirivik.hidden.camera.detector.scan.data.db.App
import com.mirivik.hidden.camera.detector.scan.redscan.ScanActivity
import com.mirivik.hidden.camera.detector.scan.ui.activity.*
import me.relex.circleindicator.CircleIndicator3
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class ScreensTest : AppTest() {

    /**
     * The class name of the next activity started, or null when none was started.
     */
    private fun nextStarted(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    /** Starts the manifest's launcher, as the device's launcher would: with no ads served it goes on to the guide. */
    @Test
    fun launcherGoesOnToTheGuide() {
        val app = RuntimeEnvironment.getApplication()
        // Null when the manifest declares no launcher activity, and the !! then fails the test.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val open = buildActivity(launcher, intent).setup().get()
        assertTrue(open is OpenActivity)
        // Five seconds cover OpenActivity's three-second wait. With no app-open ad, the callback
        // goes straight on to the guide.
        idle(5)
        assertEquals(GuideActivity::class.java.name, nextStarted(open))
        assertTrue(open.isFinishing)
        // isShow is set because no app-open ad was available, which tells the guide to show an
        // interstitial in its place.
        assertTrue(OpenActivity.isShow)
    }

    @Test
    fun launchShowsTheAppOpenAdAndGoesOnWhenItCloses() {
        val ad = AppOpenAd(value(20_000))
        AdInventory.appOpenAds += ad
        val open = buildActivity(OpenActivity::class.java).setup().get()
        idle(5)
        // The ad is still showing, so nothing starts until it closes.
        assertNull(nextStarted(open))
        // The shown ad's paid event of 20,000 micros adds 0.02 to adPrice.
        assertEquals(0.02, App.adPrice, 1e-9)
        ad.fullScreenContentCallback!!.onAdClicked()
        assertEquals(1, App.clickOpenAdCount)
        val nextAd = AppOpenAd(value(100))
        AdInventory.appOpenAds += nextAd
        // Closing the ad goes on to the guide and starts loading the next app-open ad, which idle
        // then delivers.
        ad.fullScreenContentCallback!!.onAdDismissedFullScreenContent()
        assertEquals(GuideActivity::class.java.name, nextStarted(open))
        // An ad was available when the wait ended, so the guide skips its interstitial.
        assertFalse(OpenActivity.isShow)
        idle()
        assertSame(nextAd, AppOpenManager.appOpenAd)
        assertTrue(AppOpenManager.isAdAvailable())
        // Moving the load time back four hours makes the loaded ad count as unavailable.
        AppOpenManager.loadTime -= 4 * 3_600_000L
        assertFalse(AppOpenManager.isAdAvailable())
    }

    @Test
    fun guideTurnsThreePagesWithAdsThenOffersTheSubscription() {
        val inter = InterstitialAd(value(100))
        AdInventory.interstitialAds += inter
        // Loads the interstitial first, so it is ready when the guide opens.
        InterAdManager.load(App.mContext)
        idle()
        // Set as it is after a launch with no app-open ad, so the guide shows the interstitial.
        OpenActivity.isShow = true
        AdInventory.nativeAds += listOf(nativeAd("Guide ad 1"), nativeAd("Guide ad 2"))
        val guide = buildActivity(GuideActivity::class.java).setup().get()
        idle()
        assertNotNull(inter.fullScreenContentCallback)
        // Three indicator dots, one for each page.
        assertEquals(3, guide.findViewById<CircleIndicator3>(R.id.circleIndicator).childCount)
        assertEquals("Scan network\ndevices", guide.findViewById<TextView>(R.id.tv_splash_page_title).text.toString())
        assertNotNull(guide.findViewById<ImageView>(R.id.ivPage).drawable)
        val slot = guide.findViewById<FrameLayout>(R.id.fl_native)
        assertEquals("Guide ad 1", headline(slot))
        val pager = guide.findViewById<ViewPager2>(R.id.viewPager)
        val next = guide.findViewById<View>(R.id.iv_next)
        next.performClick()
        idle()
        assertEquals(1, pager.currentItem)
        // Each page turn refills the same slot with the next native ad.
        assertEquals("Guide ad 2", headline(slot))
        next.performClick()
        idle()
        // A click on the last page leaves the guide for the subscription screen.
        next.performClick()
        assertEquals(FirstSubActivity::class.java.name, nextStarted(guide))
        assertTrue(guide.isFinishing)
    }

    @Test
    fun subscriptionOfferToastsWithoutDetailsShowsThePriceAndOnlyAPurchaseMakesVip() {
        val sub = buildActivity(FirstSubActivity::class.java).setup().get()
        val progress = sub.findViewById<View>(R.id.rl_pro)
        val continueButton = sub.findViewById<View>(R.id.tv_con)
        continueButton.performClick()
        // The progress view shows while product details are being fetched and hides when the
        // answer arrives.
        assertEquals(View.VISIBLE, progress.visibility)
        idle()
        assertEquals(View.GONE, progress.visibility)
        // The stub store has no product yet, so no details come back and this toast shows.
        assertEquals("NetWork Error", ShadowToast.getTextOfLatestToast())
        // This is the id the subscription screen asks for; a product under any other id would not
        // be found.
        PlayStore.products += ProductDetails("com.mirivik.hidden.camera.detector.scan.wee1", "$1.99", "offer")
        continueButton.performClick()
        idle()
        // The first offer's formatted price, followed by the period text.
        assertEquals("$1.99Week", sub.findViewById<TextView>(R.id.tv_first_sub).text.toString())
        // Seeing the price does not make the user VIP.
        assertFalse(App.isVip)
        PlayStore.purchase = Purchase(Purchase.PurchaseState.PURCHASED)
        continueButton.performClick()
        idle()
        // Only a purchase in the PURCHASED state, returned by the flow, sets App.isVip.
        assertTrue(App.isVip)
        sub.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(sub.isFinishing)
        assertEquals(MainActivity::class.java.name, nextStarted(sub))
    }

    @Test
    fun homeListsScanTypesWithAnAdRowAndACardOpensTheScan() {
        // Three ads: the top slot takes the first, and the list's ad row is served from the rest.
        AdInventory.nativeAds += listOf(nativeAd("Home ad"), nativeAd("Ad 2"), nativeAd("Ad 3"))
        val main = buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertEquals("Home ad", headline(main.findViewById(R.id.fl_native)))
        val list = main.findViewById<RecyclerView>(R.id.rv_scan)
        val card = list.findViewHolderForAdapterPosition(0)!!.itemView
        val adRow = list.findViewHolderForAdapterPosition(2)!!.itemView
        assertEquals("Hotel Room", card.findViewById<TextView>(R.id.tv_text).text.toString())
        // A scan card hides its ad slot, and the ad row at position 2 hides its card.
        assertEquals(View.GONE, card.findViewById<View>(R.id.fl_native).visibility)
        assertEquals(View.GONE, adRow.findViewById<View>(R.id.cl_scan_type).visibility)
        assertNotNull(headline(adRow.findViewById(R.id.fl_native)))
        adRow.performClick()
        // Clicking the ad row opens nothing.
        assertNull(nextStarted(main))
        card.findViewById<View>(R.id.cl_scan_type).performClick()
        assertEquals(ScanActivity::class.java.name, nextStarted(main))
    }
}
