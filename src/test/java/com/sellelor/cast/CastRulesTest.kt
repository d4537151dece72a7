/*
 * Checks the guards that run before any cast request: a link whose query has no code is refused by
 * CastUI without starting a screen, parseLink reads the code from the spc_num parameter, and
 * CastManager.start with an empty code fails at once through the callback, keeping no code and a
 * 5000 ms timeout.
 */
package com.sellelor.cast

import android.app.Activity
import android.app.Application
import com.sellelor.cast.core.CastManager
import com.sellelor.cast.core.bean.RoomsInfo
import com.sellelor.cast.core.callback.CastCallback
import com.sellelor.cast.core.callback.ProjectionState
import com.sellelor.cast.core.callback.State
import com.sellelor.cast.ui.CastUI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The rules before a cast starts: a link without a code, an empty code, the clamped timeout. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CastRulesTest {
    @Test
    fun badCodesStopBeforeAnyRequest() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The link's query has only room, no spc_num, so -3 is returned and no activity starts.
        assertEquals(-3, CastUI.startCastActivity(host, "https://cast.example/join?room=1"))
        assertNull(shadowOf(host).nextStartedActivity)
        // Worked case: the query spc_num=2468101 gives "2468101".
        assertEquals("2468101", CastManager.parseLink("https://cast.example/join?spc_num=2468101"))

        val states = mutableListOf<State>()
        // The callback runs synchronously here: states is read straight after start returns, with
        // no looper pumping.
        CastManager.start("", 2000, object : CastCallback {
            override fun onState(state: State, roomsInfo: RoomsInfo?) { states += state }
            override fun onConnectedStatus(isConnected: Boolean) {}
        })
        assertEquals(ProjectionState.ERROR_INVALID_CODE.value, (states.single() as State.FAILED).code)
        assertEquals("", CastManager.getCastCode())
        // The 2000 asked for is not what is kept; timeOut reads 5000.
        assertEquals(5000L, CastManager.timeOut)
    }
}
