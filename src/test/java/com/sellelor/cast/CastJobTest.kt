package com.sellelor.cast

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.cydelix.TangSdkApp
import com.sellelor.cast.core.R
import com.sellelor.cast.core.callback.ProjectionState
import com.sellelor.cast.core.callback.State
import com.sellelor.cast.ui.CastActivity
import com.sellelor.settings.SellelorSignedInBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Issue 16 job 6: the cast screen asks for screen capture, then looks the cast code up on the
 * meeting service; a code with no box behind it ends the cast with the box error and closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.sfeat.cast"])
class CastJobTest : SellelorSignedInBase() {
    @Test
    fun unknownBoxCodeEndsTheCast() {
        TangSdkApp.init(app)  // as PluginProvider's start does
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val states = mutableListOf<State>()
        CastActivity.launch(host, "2468101") { states += it }
        val cast = Robolectric.buildActivity(CastActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        val ask = shadowOf(cast).nextStartedActivityForResult  // the screen-capture consent
        shadowOf(cast).receiveResult(ask.intent, Activity.RESULT_OK, Intent())
        idleUntil { states.isNotEmpty() }

        val failed = states.single() as State.FAILED
        assertEquals(ProjectionState.ERROR_BOX_INFO.value, failed.code)
        assertEquals(app.getString(R.string.cast_error_51212), failed.msg)
        assertTrue(cast.isFinishing)
    }
}
