/*
 * Tests the meeting side of third-party interactive tools. Two tests open InteractionWebDialog
 * over an AppCompat activity, find its DWebView in the dialog's view tree and invoke the
 * "_dsbridge" call method by reflection with a DSBridge JSON payload. Each answer is read as the
 * last JavaScript the web view evaluated, which must begin with "try{" plus the callback stub. The
 * third test points the uniform domain at the local server and reads InteractionViewModel's tool
 * list. The @After clears the shared tool table and the audience settings.
 */
package com.cydelix.interact.third

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.cydelix.FeatureJobBase
import com.sellelor.dsbridge.webview.DWebView
import com.tang.meetingsdk.IUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A third-party interactive tool's page asks the meeting, through the JS bridge, who takes part. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixinteract"]) // a sandbox of its own: the SDK singletons
class InteractiveToolJobTest : FeatureJobBase() {
    @Test
    fun toolPageReadsTheMeetingThroughTheBridge() {
        // Adds Bob, so the user list in the answer must name both him and Ann.
        tang.onUserJoined(IUser(12, "Bob"))
        val meeting = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            // The theme is set before setup() so that it is in place when the AppCompat activity
            // creates its content, since AppCompatActivity rejects a theme that is not AppCompat.
            it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        }.setup().get()
        val dialog = InteractionWebDialog.show(meeting, "https://tools.example/vote")
        val web = findWeb(dialog.window!!.decorView)!!
        assertEquals("https://tools.example/vote", shadowOf(web).lastLoadedUrl)
        val bridge = shadowOf(web).getJavascriptInterface("_dsbridge")
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
        // "_dscbstub":"cb1" names the callback, and the reply is expected to start with
        // "try{cb1(".
        call.invoke(bridge, "getUserList", """{"data":null,"_dscbstub":"cb1"}""")
        // Runs the reply that the call posted to the main thread before reading the last evaluated
        // script.
        shadowOf(Looper.getMainLooper()).idle()
        val answer = shadowOf(web).lastEvaluatedJavascript
        assertTrue(answer, answer.startsWith("try{cb1(") && answer.contains("Bob") && answer.contains("Ann"))
    }

    @Test
    fun toolPageGetsItsSavedTemplateThroughTheBridge() {
        val meeting = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        }.setup().get()
        val web = findWeb(InteractionWebDialog.show(meeting, "https://tools.example/vote").window!!.decorView)!!
        // The template is stored before the bridge call asks for it.
        standin.FeatureRoutes.TEMPLATES[7L] = "Quiz 7"
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        val bridge = shadowOf(web).getJavascriptInterface("_dsbridge")
        val call = bridge.javaClass.getMethod("call", String::class.java, String::class.java).apply { isAccessible = true }
        call.invoke(bridge, "getInteractiveToolInfo", """{"data":{"templateId":7},"_dscbstub":"cb2"}""")
        var answer: String? = null
        // Allows up to 100 tasks with 50 ms pauses, about five seconds of wall clock, for work
        // done off the main thread, and stops at the first reply for cb2.
        for (i in 0 until 100) { // one task at a time: a call that keeps relaunching itself never lets idle() return
            looper.runOneTask()
            answer = shadowOf(web).lastEvaluatedJavascript
            if (answer?.startsWith("try{cb2(") == true) break
            Thread.sleep(50)
        }
        // Cleared before the assertion so that a failure does not leave template 7 for later
        // tests.
        standin.FeatureRoutes.TEMPLATES.clear()
        val reply = answer.orEmpty()
        assertTrue(reply, reply.startsWith("try{cb2(") && reply.contains("Quiz 7"))
    }

    @Test
    fun hostGetsTheDeploymentsToolList() {
        // Points the uniform domain at the local server so the tool-list request is answered from
        // FeatureRoutes.TOOLS.
        com.cydelix.sdk.TangInterface.setUniformDomain(com.cydelix.sdk.ServiceHosts(uniformHost = "http://127.0.0.1:${server.port}/"))
        standin.FeatureRoutes.TOOLS["raceAnswer"] = "Race to answer"
        standin.FeatureRoutes.TOOLS["poll"] = "Poll"
        // the event's audience settings as the ready screen keeps them: racing to answer is on
        com.cydelix.service.ConfigService.audienceProperties = com.cydelix.data.ExtraInfoResp.PropertyBean(
            net = com.cydelix.data.ExtraInfoResp.NetBean(raceAnswer = "1"))
        com.cydelix.service.ServiceManager.userService().self // the meeting screen knows who it is before its tools
        val vm = InteractionViewModel()
        idleUntil { vm.thirdInteractionListLiveData.value != null }
        // Two tools are served, but single() expects exactly one back, and it must be the
        // race-to-answer tool that the audience setting above switches on.
        val tool = vm.thirdInteractionListLiveData.value!!.single()
        assertEquals("Race to answer", tool.interactiveToolName)
        assertTrue(tool.startUrl, tool.startUrl!!.contains("/interaction/raceAnswer/start?conferenceId=5&userId=11"))
    }

    @org.junit.After
    fun clearTools() {
        standin.FeatureRoutes.TOOLS.clear()
        com.cydelix.service.ConfigService.audienceProperties = null
    }

    /**
     * Searches depth first in child order and returns the first DWebView, or null if there is
     * none, in which case the callers' !! fails the test.
     */
    private fun findWeb(v: android.view.View): DWebView? = when (v) {
        is DWebView -> v
        is android.view.ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { findWeb(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
}
