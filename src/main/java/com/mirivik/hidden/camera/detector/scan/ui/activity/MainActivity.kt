/*
 * The home screen. It lists the scan types in a vertical RecyclerView through ScanRedPointAdapter
 * and asks NativeAdManager to fill the native ad slot at the top.
 */
package com.mirivik.hidden.camera.detector.scan.ui.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mirivik.hidden.camera.detector.scan.R
import com.mirivik.hidden.camera.detector.scan.ad.NativeAdManager
import com.mirivik.hidden.camera.detector.scan.adapter.ScanRedPointAdapter
import com.mirivik.hidden.camera.detector.scan.data.RedPointTypeBean

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The third entry is the ad row, so the list reads two scan cards, then an ad, then a
        // third card.
        val types = arrayListOf(
            RedPointTypeBean(R.mipmap.ic_scan, getString(R.string.hotel_room)),
            RedPointTypeBean(R.mipmap.ic_scan, getString(R.string.bathroom)),
            RedPointTypeBean(0, ""),
            RedPointTypeBean(R.mipmap.ic_scan, getString(R.string.changing_room)),
        )
        val recyclerView = findViewById<RecyclerView>(R.id.rv_scan)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = ScanRedPointAdapter(this, types, R.layout.item_scan_type)
        // In ScreensTest this slot gets the first native ad served, ahead of the ad row in the
        // list.
        NativeAdManager.showHomeNative(findViewById(R.id.fl_native))
    }
}
