/*
 * Runs a three-page onboarding pager with swiping turned off, so pages change only through the
 * next button. The page-change callback records the current position in a file-level variable and
 * refreshes the native ad slot. The next button reads that variable to decide between advancing
 * and leaving for FirstSubActivity. An interstitial is shown on entry when OpenActivity.isShow is
 * set.
 */
package com.mirivik.hidden.camera.detector.scan.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2

import com.mirivik.hidden.camera.detector.scan.R
import com.mirivik.hidden.camera.detector.scan.ad.InterAdManager
import com.mirivik.hidden.camera.detector.scan.ad.NativeAdManager
import com.mirivik.hidden.camera.detector.scan.adapter.GuidePageAdapter

import me.relex.circleindicator.CircleIndicator3

/**
 * Top-level, so it outlives any one GuideActivity and is replaced on each onCreate.
 */
var mAdapter : GuidePageAdapter? = null

/**
 * Written only by onPageSelected and read by the next button. Being top-level, it keeps its last
 * value across activity instances.
 */
var pageSelectPosition = 0

class GuideActivity : AppCompatActivity() {

    private val mGuideImages = arrayListOf(
        R.mipmap.guide_bg1,
        R.mipmap.guide_bg2,
        R.mipmap.guide_bg3,
    )

    private val mGuideTexts = arrayListOf(
        R.string.scan_network_n_devices,
        R.string.identify_hidden_cameras,
        R.string.multiple_scanning_areas,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gudie)
        val viewPager = findViewById<ViewPager2>(R.id.viewPager)
        val circleIndicator = findViewById<CircleIndicator3>(R.id.circleIndicator)
        val frameLayout = findViewById<FrameLayout>(R.id.fl_native)
        val next = findViewById<ImageView>(R.id.iv_next)
        if (OpenActivity.isShow) {
            Log.e("GuideActivity", "展示插屏")
            InterAdManager.showInter(this)
        }
        mAdapter = GuidePageAdapter(mGuideImages, mGuideTexts)
        val adapter = mAdapter!!
        viewPager.adapter = adapter
        viewPager.isUserInputEnabled = false
        // Draws one dot per page, three here, with the first one selected. The observer registered
        // below keeps the dot count in step if the adapter's data changes.
        circleIndicator.createIndicators(adapter.itemCount, 0)
        circleIndicator.setViewPager(viewPager)
        adapter.registerAdapterDataObserver(circleIndicator.adapterDataObserver)
        next.setOnClickListener {
            // With three titles the last index is 2. From positions 0 and 1 the pager advances; at
            // 2 the subscription screen opens and this activity finishes.
            if (pageSelectPosition < mGuideTexts.size - 1) {
                viewPager.setCurrentItem(pageSelectPosition + 1, true)
            } else {
                startActivity(Intent(this, FirstSubActivity::class.java))
                finish()
            }
        }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                pageSelectPosition = position
                // Reloads the native ad into fl_native on every page selection, not just the
                // first.
                NativeAdManager.showGuide(frameLayout)
            }
        })
    }
}
