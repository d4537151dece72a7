package com.cydelix.user.ui

import com.cydelix.FeatureJobBase
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ParticipantJobTest : FeatureJobBase() {
    @Test
    fun probe() {
        val screen = Robolectric.buildActivity(UserSearchActivity::class.java).setup().get()
        idleUntil { true }
    }
}
