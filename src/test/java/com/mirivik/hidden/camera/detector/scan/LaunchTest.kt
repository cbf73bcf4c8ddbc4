package com.mirivik.hidden.camera.detector.scan

import android.app.Activity
import android.os.Looper
import com.mirivik.hidden.camera.detector.scan.ui.activity.GuideActivity
import com.mirivik.hidden.camera.detector.scan.ui.activity.OpenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    /** Starts the manifest's launcher activity, as the device's launcher would, and goes on from there. */
    @Test
    fun launcherGoesOnToTheGuide() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val open = Robolectric.buildActivity(launcher, intent).setup().get()
        assertTrue(open is OpenActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(GuideActivity::class.java.name, shadowOf(open).nextStartedActivity.component!!.className)
        assertTrue(open.isFinishing)
    }
}
