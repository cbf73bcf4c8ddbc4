/*
 * An Application whose companion holds process-wide state: the app context, set in onCreate, the
 * VIP and organic flags, a running ad value, and for each ad format a click count and its last
 * click time.
 */
package com.mirivik.hidden.camera.detector.scan.data.db

import android.app.Application
import android.content.Context

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        mContext = this
    }

    companion object {
        /**
         * Being lateinit, this throws if it is read before onCreate has run.
         */
        lateinit var mContext: Context

        var adPrice = 0.0
        var isVip = false

        /** Nothing learns how the app was installed: organic unless set otherwise. */
        var organic = true

        var clickOpenAdCount = 0
        var lastOpenClickTime = 0L
        var clickInterAdCount = 0
        var lastInterClickTime = 0L
        var clickNativeAdCount = 0
        var lastNativeClickTime = 0L

        const val CLICK_AD_COUNT = 5
        const val ONE_DAY_TIME = 24 * 60 * 60 * 1000L

        fun isOrganic() = organic
    }
}
