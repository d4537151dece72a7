package com.cydelix.service

import android.os.Looper
import com.cydelix.data.CmdlineBean
import com.cydelix.sdk.ServiceHosts
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.manager.TangService
import com.dalralia.sdk.cydelix.CydelixSdkBase
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * What the cydelix service jobs start from: the SDK started by PluginProvider, the
 * stand-in server as the SDK's custom environment (TangInterface.setUniformDomain), the engine
 * started and a meeting joined through JoinService as the join screen does.
 */
abstract class CydelixJobBase {
    protected lateinit var server: StandInServer
    protected val app get() = RuntimeEnvironment.getApplication()
    protected var meetingId = 0L
    protected val joinKey = "cid=c100&confId=c100&huid=9&userId=9&pcode=5501&cmsId=3"

    @Before
    fun startEngine() {
        CydelixSdkBase.startPluginProvider(app)
        server = StandInServer(0).start()
        val base = "http://127.0.0.1:${server.port}/"
        TangInterface.setUniformDomain(ServiceHosts(base, base, base))
        com.cydelix.meeting.bizeditor.BizService.initData(null, null, null) // the ready screen: a meeting without a role template
        val join = JoinService()
        ConfigService.cmdline = CmdlineBean.parse(joinKey)
        join.joinMeeting(joinKey, object : com.cydelix.service.base.IJoinService.JoinServiceCallback {
            override fun onJoinMeetingSucceed(meetingId: Long) { this@CydelixJobBase.meetingId = meetingId }
            override fun onJoinMeetingFailed(guid: Long, errorCode: Long, message: String?) = Unit
        })
    }

    @After
    fun stopEngine() {
        TangService.getInstance().meetingManager.quit() // a meeting still on is left as the user leaves it
        ServiceManager.release()
        TangService.getInstance().release()
        ConfigService.cmdline = null
        server.stop()
    }

    /** Runs the main looper until [done] holds (server answers come back on it). */
    protected fun until(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }
}
