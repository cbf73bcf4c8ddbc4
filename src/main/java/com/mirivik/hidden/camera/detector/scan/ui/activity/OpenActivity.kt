package com.mirivik.hidden.camera.detector.scan.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity

import com.mirivik.hidden.camera.detector.scan.R
import com.mirivik.hidden.camera.detector.scan.ad.AppOpenManager
import com.mirivik.hidden.camera.detector.scan.ad.InterAdManager
import com.mirivik.hidden.camera.detector.scan.ad.NativeAdManager

class OpenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open)
        // All three ad kinds start loading here, so later screens may find them ready.
        AppOpenManager.loadAd()
        InterAdManager.load(this)
        NativeAdManager.loadNative(this, 1) {}
        // Gives the app-open ad a short while to arrive before going on.
        Handler(Looper.getMainLooper()).postDelayed({
            // Without an app-open ad the guide shows an interstitial in its place.
            isShow = !AppOpenManager.isAdAvailable()
            // Runs at once when no ad is available, otherwise once the ad closes. finish keeps
            // Back from returning here.
            AppOpenManager.showAdIfAvailable(this) {
                startActivity(Intent(this, GuideActivity::class.java))
                finish()
            }
        }, WAIT_TIME)
    }

    companion object {
        /**
         * After 3000 ms the launch goes on whether or not the app-open ad has arrived.
         */
        private const val WAIT_TIME = 3000L

        var isShow = false
    }
}
