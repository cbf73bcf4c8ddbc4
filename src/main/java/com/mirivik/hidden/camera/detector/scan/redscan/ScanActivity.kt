/*
 * Shows only the activity_scan layout; the scan cards on the home list open it.
 */
package com.mirivik.hidden.camera.detector.scan.redscan

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.mirivik.hidden.camera.detector.scan.R

class ScanActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan)
    }
}
