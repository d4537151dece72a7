package com.sellelor.cast

import android.app.Application
import com.sellelor.cast.core.callback.State
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The successful cast: the code names a box, the box's meeting is checked and its
 * join string fetched, the box is called, and its projection_change answer (2000) joins the meeting
 * and starts the projection.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.sfeat.castok"])
class CastToBoxSuccessJobTest : CastBoxCallBase() {
    @Test
    fun boxAnswerJoinsAndCasts() {
        castToBox("2000")
        assertEquals(listOf(State.SUCCESS), states)
    }
}
