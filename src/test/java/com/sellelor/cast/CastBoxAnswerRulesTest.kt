package com.sellelor.cast

import android.app.Application
import com.sellelor.cast.core.R
import com.sellelor.cast.core.callback.ProjectionState
import com.sellelor.cast.core.callback.State
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The box's answer: a refusal ends the cast with its code, and only the first answer counts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.sfeat.castno"])
class CastBoxAnswerRulesTest : CastBoxCallBase() {
    @Test
    fun refusalEndsTheCastAndLaterAnswersAreDropped() {
        castToBox("2001", "2000")
        waitFor(40) { states.size > 1 }
        val failed = states.single() as State.FAILED
        assertEquals(ProjectionState.ERROR_BOX_CALL.value, failed.code)
        assertEquals(app.getString(R.string.cast_error_call_2001) + "(2001)", failed.msg)
    }

    @Test
    @Config(instrumentedPackages = ["sandbox.sfeat.castunknown"])  // a sandbox of its own, as each cast job has
    fun unknownAnswerWithoutMessageEndsTheCast() {
        castToBox("2003")
        val failed = states.single() as State.FAILED
        assertEquals(ProjectionState.ERROR_BOX_CALL.value, failed.code)
        assertEquals("", failed.msg)
    }
}
