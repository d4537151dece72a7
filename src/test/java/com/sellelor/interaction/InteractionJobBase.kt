/*
 * Gives each test a server on a free port (port 0) and a real AppCompatActivity that serves as the
 * meeting screen. join sets up persistence, points API.BASE_URL at the server, gives
 * RealInteraction the meeting and user details, and installs the side as its callback. idleUntil
 * polls a condition while running the main looper. tearDown clears the callback, stops the server
 * and resets the recorded calls.
 */
package com.sellelor.interaction

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.interaction.api.API
import com.sellelor.interaction.model.RealConfInfo
import com.sellelor.interaction.model.UserInfo
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.InteractionRoutes
import standin.StandInServer

/** A meeting screen joined to the interaction SDK as the app joins it, with the service on the stand-in server. */
abstract class InteractionJobBase {
    protected val server = StandInServer(0).start()
    protected val meeting: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        // The AppCompat theme is set before setup because AppCompatActivity rejects a
        // non-AppCompat theme during onCreate.
        it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
    }.setup().get()

    @After
    fun tearDown() {
        RealInteraction.setCallback(null)
        server.stop()
        InteractionRoutes.reset()
    }

    protected fun join(side: MeetingSide = MeetingSide(meeting)) {
        PersistUtil.initDefault(meeting) // the app's start-up sets up its store
        // BASE_URL is global, so it is pointed at this test's server port on every join.
        API.BASE_URL = "http://127.0.0.1:${server.port}/"
        RealInteraction.initConfInfo(meeting, RealConfInfo("t1", "c1", roomId = "r1"), UserInfo(tempUserId = "9", accId = "a9", name = "Bob"))
        RealInteraction.setCallback(side)
    }

    /**
     * Allows up to 100 rounds, each running the main looper and then sleeping 50 ms (about 5
     * seconds); on timeout the failure lists the calls the server recorded.
     */
    protected fun idleUntil(what: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out; calls ${InteractionRoutes.CALLS}")
    }
}
