/*
 * Base for the meeting SDK tests. Before each test it starts the SDK, points the meeting service
 * host at a local server, sets the command-line data and the self user, and joins a meeting. After
 * each test it releases the services and the engine and stops the server. idleUntil is the wait
 * helper subclasses poll with.
 */
package com.cydelix

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.cydelix.sdk.ServiceHosts
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.data.CmdlineBean
import com.cydelix.meeting.bizeditor.BizService
import com.tang.meetingsdk.IUser
import com.dalralia.sdk.cydelix.CydelixSdkBase
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** The meeting SDK started as PluginProvider starts it, joined to a meeting through the Tang stand-in. */
abstract class FeatureJobBase {
    /**
     * Port 0 lets the server take a free port, read back through server.port when the host is set.
     */
    protected val server: StandInServer = StandInServer(0).start()
    protected val app: Application = RuntimeEnvironment.getApplication()
    protected val tang: TangService = TangService.getInstance()

    @Before
    fun joinMeeting() {
        CydelixSdkBase.startPluginProvider(app)
        TangInterface.setUniformDomain(ServiceHosts(meetService = "http://127.0.0.1:${server.port}"))
        ConfigService.cmdline = CmdlineBean.parse("confId=c1&cid=5&huid=11&userId=11&puid=11")
        BizService.initData(null, null, null) // the meeting's info as the ready screen hands it on: no business template
        tang.setSelf(IUser(11, "Ann").apply { setRoles(0x06) }) // host and main speaker
        tang.joinMeeting("key", null)
    }

    @After
    fun leave() {
        // Runs after every test, failed ones included, so the next test starts with no services,
        // no meeting and no server.
        ServiceManager.release()
        tang.release()
        server.stop()
    }

    /**
     * Runs queued main-looper work, then checks; up to 100 tries 50 ms apart, about 5 seconds,
     * before it fails with timed out.
     */
    protected fun idleUntil(what: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}
