package com.cydelix.meeting

import org.robolectric.RuntimeEnvironment
import com.dalralia.sdk.cydelix.CydelixSdkBase
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.sdk.manager.TangService
import com.cydelix.data.CmdlineBean
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.tang.meetingsdk.IUser
import com.cydelix.sdk.ServiceHosts
import com.cydelix.sdk.TangInterface
import org.junit.After
import org.junit.Before
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

/** A meeting joined through the Tang stand-in, as the join screen leaves it for the in-meeting jobs. */
abstract class InMeetingJobBase {
    protected val tang: TangService = TangService.getInstance()
    protected val selfId = 1001L

    /** Roles of the local user when it joins (0x04 host). */
    protected open val selfRoles = 0L

    /** The meeting's template of roles and rules; none by default. */
    protected open fun template(): com.cydelix.meeting.bizeditor.data.Template? = null

    /** The local user's role in that template. */
    protected open val templateRoleId: Long? = null

    protected lateinit var server: StandInServer

    @Before
    fun joinMeeting() {
        CydelixSdkBase.startPluginProvider(RuntimeEnvironment.getApplication())
        server = StandInServer(0).start()
        val url = "http://127.0.0.1:${server.port}/"
        TangInterface.setUniformDomain(ServiceHosts(url, url, url)) // the app's custom environment
        BizService.initData(template(), templateRoleId, null) // as the ready screen leaves it: no meeting template
        ConfigService.cmdline = CmdlineBean.parse(JOIN_KEY) // the ready screen reads the join key
        tang.setSelf(IUser(selfId, "Ann").apply { setRoles(selfRoles) })
        check(tang.joinMeeting(JOIN_KEY, null) > 0)
        ServiceManager.userService() // the in-meeting screen's user service starts the meeting's messenger
    }

    companion object {
        const val JOIN_KEY = "confId=70001&cid=8001&huid=3001&userId=1001&customerCode=c1"
    }

    @After
    fun leave() {
        ServiceManager.release()
        ConfigService.cmdline = null
        tang.release()
        server.stop()
    }

    protected fun idle() = ShadowLooper.idleMainLooper()

    /** Runs the main looper until [done] holds (server answers come back on it). */
    protected fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
        idle()
    }
}
