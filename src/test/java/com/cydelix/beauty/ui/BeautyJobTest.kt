package com.cydelix.beauty.ui

import com.cydelix.FeatureJobBase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BeautyJobTest : FeatureJobBase() {
    @Test
    fun probe() {
        val screen = Robolectric.buildActivity(BeautyActivity::class.java).setup().get()
        idleUntil { true }
    }
}
