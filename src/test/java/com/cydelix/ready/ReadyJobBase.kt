/*
 * Serves as the base for the join tests. Each test instance starts a server on a free port, starts
 * the SDK through startPluginProvider and points all three ServiceHosts at the server's loopback
 * address. Tests read started screens with nextStarted, wait with idleUntil and collect
 * TangCallback results in results. stopServer stops the server, releases the conference and
 * releases the TangService singleton after each test.
 */
package com.cydelix.ready

import android.app.Application
import android.content.Intent
import android.os.Looper
import com.cydelix.sdk.BaseResp
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.join.JoinConferenceCallback
import com.cydelix.sdk.ServiceHosts
import com.cydelix.sdk.TangCallback
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.dalralia.sdk.cydelix.CydelixSdkBase
import org.junit.After
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.TangReadyRoutes

/** The meeting SDK started as PluginProvider starts it, its servers on the stand-in server through the SDK's own address setting. */
abstract class ReadyJobBase {
    /**
     * Port 0 lets the server take any free port; the real one is read back from server.port.
     */
    protected val server: StandInServer = StandInServer(0).start()
    protected val app: Application = RuntimeEnvironment.getApplication()
    /** What the host's join callback received. */
    protected val results = mutableListOf<BaseResp<String>>()
    protected val callback = TangCallback<String> { results += it }

    init {
        // CALLS is shared across test instances, so it is emptied before this test's requests are
        // recorded.
        TangReadyRoutes.CALLS.clear()
        org.robolectric.shadows.ShadowLog.stream = System.out
        CydelixSdkBase.startPluginProvider(app)
        val url = "http://127.0.0.1:${server.port}/"
        // The same base URL is given for all three hosts.
        TangInterface.setUniformDomain(ServiceHosts(url, url, url))
    }

    @After
    fun stopServer() {
        server.stop()
        TangInterface.releaseConference()
        TangService.getInstance().release()
    }

    /** A meeting of this code, joined without a screen (TangInterface.joinConferenceWithoutView). */
    protected fun joinMeeting(pcode: String): TangReadyRoutes.Meeting {
        val m = TangReadyRoutes.addMeeting(pcode, "500")
        var joined = false
        TangInterface.joinConferenceWithoutView(MeetingReq().apply { this.pcode = pcode; name = "Ann"; userId = "77" },
            object : JoinConferenceCallback {
                override fun onJoinSuccess() { joined = true }
                // A failed join throws an AssertionError carrying the code and message, instead of
                // leaving idleUntil to time out.
                override fun onJoinFailed(code: Int, msg: String) { throw AssertionError("join failed $code $msg") }
            })
        idleUntil { joined }
        return m
    }

    protected fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /**
     * Each of up to 200 rounds drains the main looper, checks the condition and sleeps 25 ms,
     * about 5 s of sleep in all, before failing with the routes called so far.
     */
    protected fun idleUntil(what: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out; calls ${TangReadyRoutes.CALLS}")
    }
}
