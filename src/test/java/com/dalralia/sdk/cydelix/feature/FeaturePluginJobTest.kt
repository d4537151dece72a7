/*
 * Drives QSFeatureManager, the in-meeting feature plugin, against one StandInServer and one
 * CydelixSdkRoutes.FeatureSocket that all tests of the class share, with the private deployment's
 * meeting service set to that server. Each test's start sets up the HTTP layer and the WPS entry
 * service and opens a Host activity. joinFeature then hands the manager the access code, the
 * invite callback and the plugin callback, and waits both for init success and for the two
 * unjoined members. The tests push socket events and check what reaches the callbacks and the
 * socket's received log. Stop destroys the manager after each test.
 */
package com.dalralia.sdk.cydelix.feature

import android.os.Bundle
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean
import cn.norvavio.yun.meetingbase.bean.brimezo.QSBaseInitBean
import cn.norvavio.yun.meetingbase.util.AppUtil
import com.cydelix.sdk.feature.IQSFeatureCB
import com.cydelix.sdk.feature.IQSFileShareCB
import com.cydelix.sdk.feature.IQSInviteCB
import com.cydelix.sdk.feature.QSInviteUserBean
import com.cydelix.sdk.feature.ShareFileData
import com.dalralia.sdk.cydelix.feature.ui.FilePermissionDialog
import com.dalralia.sdk.cydelix.feature.ui.dialog.RiskWarnDialog
import com.norvavio.woa.sdk.entry.EntryConfig
import com.norvavio.woa.sdk.entry.WpsServiceEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.CydelixSdkRoutes
import standin.StandInServer

/**
 * The in-meeting feature plugin (QSFeatureManager) over the stand-in server, a private
 * deployment whose gateway names the feature socket as the meeting service.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelix.feature", "com.norvavio.woa.sdk.entry"])
class FeaturePluginJobTest {
    /**
     * A bare screen to host the plugin's dialogs and fragments; the AppCompat theme is set before
     * super.onCreate because AppCompatActivity needs a Theme.AppCompat descendant.
     */
    class Host : AppCompatActivity() {
        override fun onCreate(b: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(b)
            setContentView(FrameLayout(this))
        }
    }

    companion object {
        // one server and socket for the class: the deployment's service list is read once a process
        private var server: StandInServer? = null
        /**
         * Only assigned in the first start, so stopServer's socket.end() depends on at least one
         * test having run.
         */
        private lateinit var socket: CydelixSdkRoutes.FeatureSocket

        /**
         * Runs once after the whole class; the socket ends before the server stops.
         */
        @JvmStatic @org.junit.AfterClass
        fun stopServer() {
            socket.end()
            server?.stop()
        }
    }

    private lateinit var host: Host
    /**
     * The access code of every join; socket pushes, join reports and the unjoined list are all
     * keyed by it.
     */
    private val code = "3399752"
    /**
     * The callbacks' log, which until also prints when it times out.
     */
    private val heard = mutableListOf<String>()
    /**
     * Each updateInviteList replaces the whole list, so its size is that of the latest list the
     * plugin gave.
     */
    private var invites: List<QSInviteUserBean> = emptyList()

    private val pluginCb = object : IQSFeatureCB {
        override fun onInitSuccess() { heard += "init ok" }
        override fun onInitFail() { heard += "init failed" }
        override fun startScreenShare() = Unit
        override fun isCanScreenShare() = true
        // The plugin reads host when it calls this, so it gets the Host of the test that is
        // running, since start assigns a new one each time.
        override fun getActivity(): FragmentActivity = host
    }
    private val inviteCb = object : IQSInviteCB {
        override fun call(users: List<QSInviteUserBean>) = Unit
        override fun updateInviteList(users: List<QSInviteUserBean>) { invites = users }
        override fun hangUp(users: List<QSInviteUserBean>) = Unit
        override fun openInviteSuccess() = Unit
        override fun openInviteFail(code: Int, errorMsg: String) = Unit
        override fun openCallSuccess() = Unit
        // A failed call page is logged with its code, so it would show up in until's timeout
        // message.
        override fun openCallFail(code: Int, errorMsg: String) { heard += "call page failed $code" }
    }

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        AppUtil.init(app)
        // Only the first test starts the server and socket; later tests reuse them and just clear
        // the socket's received log and the join reports.
        if (server == null) {
            server = StandInServer(0).start()
            socket = CydelixSdkRoutes.FeatureSocket().begin()
        }
        socket.received.clear()
        CydelixSdkRoutes.JOIN_REPORTS.clear()
        val base = "http://127.0.0.1:${server!!.port}"
        // This is set again for every test because stop clears the map.
        PrivatizationConfig.privatizationMap["meeting"] = PrivatizationConfigBean("$base/", false, "")
        MeetingCommonHttpManager.getInstance().init()
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0"
        WpsServiceEntry.init(app, EntryConfig(true, "$base/drive/wps-private-entry.json", false))
        var ready = false
        WpsServiceEntry.runOnMainThread { ready = true }
        // until idles the main looper until the block handed to runOnMainThread has run.
        until { ready }
        host = Robolectric.buildActivity(Host::class.java).setup().get()
        // Two members who have not joined under the code; joinFeature waits for exactly these two
        // in the invite list.
        CydelixSdkRoutes.UNJOINED[code] = mutableListOf(arrayOf("a1", "Ann", "13800000001"), arrayOf("b2", "Bob", "13800000002"))
    }

    @After
    fun stop() {
        QSFeatureManager.destroy()
        // Gives the main looper 300 ms of delayed tasks after destroy, before the deployment map
        // is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))
        PrivatizationConfig.privatizationMap.clear()
    }

    /**
     * Each round idles the main looper fully, then sleeps 10 ms so the HTTP and socket threads can
     * run; after 500 rounds it fails.
     */
    private fun until(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out: $heard")
    }

    private fun joinFeature() {
        // The access code has to be in the base data before init; the last test shows that init
        // with no code fails at once.
        QSFeatureManager.baseIntData = QSBaseInitBean().apply { accessCode = code; uuid = "dev-1" }
        QSFeatureManager.initInviteWeight(inviteCb)
        QSFeatureManager.init(host, "pc", pluginCb)
        // Init success arrives through pluginCb, and the two invites come from the unjoined list
        // the server holds for the code.
        until { heard.contains("init ok") && invites.size == 2 }
    }

    /**
     * Null when the latest dialog is not a RiskWarnDialog, so callers can wait on isShowing ==
     * true.
     */
    private fun latestRisk() = ShadowDialog.getLatestDialog() as? RiskWarnDialog

    @Test
    fun featureJoinsTheMeetingSocketKeepsTheInviteListAndWarnsOfRisk() {
        joinFeature()
        assertEquals(listOf("1"), CydelixSdkRoutes.JOIN_REPORTS[code])
        assertEquals(listOf("Ann", "Bob"), invites.map { it.userName })

        // a member who was invited joins: the server drops them from the unjoined list
        socket.push(code, "unjoin.user.update", "{\"action\":2,\"user_unique_id\":\"a1\"}")
        // Action 2 for a1 removes Ann, leaving only b2.
        until { invites.size == 1 }
        assertEquals("b2", invites[0].userUniqueId)

        // the call page lists who is still to be called
        QSFeatureManager.openCallPage(host)
        shadowOf(Looper.getMainLooper()).idle()
        // The call page is found by its fragment tag; closeInviteWeight must then remove it from
        // the fragment manager.
        val page = host.supportFragmentManager.findFragmentByTag("CallDialogNew") as com.dalralia.sdk.cydelix.feature.ui.CallDialogNew
        assertTrue(page.isAdded && page.dialog!!.isShowing)
        QSFeatureManager.closeInviteWeight()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!page.isAdded)

        // 从通讯录呼叫: the contact picker opens with who is in the meeting already chosen
        var picked: List<*>? = null
        // A dynamic proxy acts as the host's ISDKFeature: for openContactsSelectWidget it keeps
        // the third argument, the preselected list, and returns true, and every other method
        // returns null.
        cn.norvavio.yun.meetingbase.brimezo.SDKFeaturePlugin.getInstance().setFeature(java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(cn.norvavio.yun.meetingbase.brimezo.ISDKFeature::class.java)) { _, m, args -> if (m.name == "openContactsSelectWidget") { picked = args[2] as List<*>; true } else null } as cn.norvavio.yun.meetingbase.brimezo.ISDKFeature)
        QSFeatureManager.openInviteWeight(host)
        until { picked != null }
        assertTrue(picked!!.contains(501L)) // the attendees' path was answered 404

        // a dial-out to a phone goes to the server as an invite
        QSFeatureManager.phoneCall(listOf(QSInviteUserBean().apply { userName = "Cid"; phoneNum = "13800000003" }))
        // The socket logs each event it receives as the event name, a space, then the access code.
        until { socket.received.contains("third.user.invite $code") }

        // a document shared in the meeting reaches the plugin, and its end too
        val files = mutableListOf<String?>()
        QSFeatureManager.initFileShareWeight(object : IQSFileShareCB {
            override fun onFileSelectSuccess(shareFileData: ShareFileData) = Unit
            override fun onFileSelectFail(code: Int, msg: String) = Unit
            override fun onFileShareState(shareFileData: ShareFileData?) { files += shareFileData?.fileName }
        })
        // A file_id above zero passes its file_name to onFileShareState; the later push with
        // file_id 0 ends the share and the callback gets null.
        socket.push(code, "file.changed", "{\"file_id\":88,\"file_name\":\"plan.docx\",\"file_type\":1,\"group_id\":5,\"third_user_id\":\"t9\"}")
        until { files.isNotEmpty() }
        // startFileShare is given back the share state the plugin holds, which sends file.open for
        // the code.
        QSFeatureManager.startFileShare(QSFeatureManager.getFileShareState()!!)
        until { socket.received.contains("file.open $code") }
        socket.push(code, "file.changed", "{\"file_id\":0}")
        until { files.size == 2 }
        assertEquals(listOf("plan.docx", null), files)

        // a risk notice shows the warning over the meeting
        socket.push(code, "audit.result.risk", "{\"access_code\":\"$code\",\"tips\":\"risky content\",\"level\":1}")
        // The risk notice arrives over the socket, so the test waits for the dialog instead of
        // checking it at once.
        until { latestRisk()?.isShowing == true }
    }

    @Test
    fun riskWarningsGiveWayOnlyToHigherLevelsAndStopOnceIgnored() {
        joinFeature()
        // Levels 2, 2, 3 and then 9 are passed directly: a warning replaces the shown one only at
        // a strictly higher level.
        QSFeatureManager.onRiskWarning("first", 2)
        val first = latestRisk()!!
        QSFeatureManager.onRiskWarning("same level", 2)
        assertTrue(latestRisk() === first)            // equal level: dropped
        QSFeatureManager.onRiskWarning("higher", 3)
        val higher = latestRisk()!!
        assertTrue(higher !== first && !first.isShowing && higher.isShowing)
        // bt_no is the ignore button; after it even level 9 brings no new dialog.
        higher.findViewById<android.view.View>(com.dalralia.sdk.cydelix.R_2.id.bt_no).performClick() // ignore
        QSFeatureManager.onRiskWarning("later", 9)
        assertTrue(latestRisk() === higher)           // ignored: no more warnings
    }

    @Test
    fun anEmptyCallPageClosesItselfAfterTheAppWentToTheBackground() {
        val screen = Robolectric.buildActivity(Host::class.java).setup()
        QSFeatureManager.inviteDataList = mutableListOf() // no one to call: the page closes itself 2 s later
        QSFeatureManager.openCallPage(screen.get())
        shadowOf(Looper.getMainLooper()).idle()
        val page = screen.get().supportFragmentManager.findFragmentByTag("CallDialogNew")!!
        // Pause and stop come within the 2 s, so the page closes itself while the activity is
        // stopped, and it must still be removed.
        screen.pause().stop() // the app goes to the background within the 2 s
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)) // threw IllegalStateException: after onSaveInstanceState
        assertTrue(!page.isAdded)
    }

    @Test
    fun aRecreatedFilePermissionDialogStillShowsTheCurrentPermission() {
        val screen = Robolectric.buildActivity(Host::class.java).setup()
        val viewOnly = AppUtil.getString(com.dalralia.sdk.cydelix.R.string.cydelix_only_view)
        // The dialog is opened with the view-only label as the current permission.
        FilePermissionDialog.newInstance(viewOnly) { }.show(screen.get().supportFragmentManager, "FilePermissionDialog")
        shadowOf(Looper.getMainLooper()).idle()
        screen.recreate() // a rotation or process restore
        shadowOf(Looper.getMainLooper()).idle()
        // After recreate the fragment manager rebuilds the dialog from saved state, so it is
        // looked up again by tag; its first row, view-only, must still be the selected one.
        val dialog = screen.get().supportFragmentManager.findFragmentByTag("FilePermissionDialog") as FilePermissionDialog
        val rows = dialog.requireView().findViewById<RecyclerView>(com.dalralia.sdk.cydelix.R.id.rv_device).adapter as FilePermissionDialog.DeviceAdapter
        assertEquals(listOf(true, false, false), rows.dataList.map { it.isSelect }) // none was checked: the preselection lived only in a field
    }

    @Test
    fun withoutAnAccessCodeTheFeatureFailsAndMakesNoConnection() {
        // An empty QSBaseInitBean has no access code, and no invite callback is set; the failure
        // is heard synchronously, before any idle, and nothing reaches the socket or the join
        // reports.
        QSFeatureManager.baseIntData = QSBaseInitBean()
        QSFeatureManager.init(host, "pc", pluginCb)
        assertEquals(listOf("init failed"), heard)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(socket.received.isEmpty())
        assertTrue(CydelixSdkRoutes.JOIN_REPORTS[code] == null)
    }
}
