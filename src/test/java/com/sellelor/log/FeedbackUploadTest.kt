package com.sellelor.log

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.sellelor.account.QSAuth
import com.sellelor.account.SDKToken
import com.sellelor.account.UserManager
import com.sellelor.account.listener.LoginStateListener
import com.sellelor.common.domain.Domain
import com.sellelor.common.utils.store.DataStore
import com.sellelor.common.mvvm.provider.ContextProvider
import com.sellelor.log.R_2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.SellelorBaseRoutes
import standin.StandInServer
import java.io.File
import java.time.Duration

/** The feedback screen zips the logs, sends them to the site's file server and mails the log server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.sbase.feedback"])
class FeedbackUploadTest {
    @get:Rule
    val tmp = TemporaryFolder()
    /**
     * Port 0 lets the system pick a free port, which server.port reports.
     */
    private val server = StandInServer(0).start()

    @After
    fun stop() = server.stop()

    /**
     * Advances the main looper in 50 ms steps until done is true or 15 seconds of wall clock pass;
     * a timeout returns quietly and leaves the next assertion to fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    /**
     * openFeedback only starts an activity, so the test reads the started intent from the shadow,
     * loads its class by name and builds that activity with the same intent, so its extras reach
     * it.
     */
    private fun openFeedback(): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LogManager.openFeedback(host, false, "")
        val started = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(started.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(screen, started).setup().get()
    }

    @Test
    fun feedbackWithLogsReachesTheLogServer() {
        val app = RuntimeEnvironment.getApplication()
        // The same base URL is given to Domain for both of its addresses.
        val cas = "http://127.0.0.1:${server.port}"
        ContextProvider.attachContext(app)  // as the SDK's start (PluginProvider, SettingsApi.init) does
        DataStore.init(app).build()
        Domain.init(app, cas, cas)
        UserManager.switchEnvironment()
        UserManager.init(app, object : LoginStateListener {
            override fun onLogin() {}
            override fun onLogout() {}
        })
        QSAuth.authInfo = SDKToken(9, SellelorBaseRoutes.issueToken(9))
        var logged = false
        // The auth result comes back asynchronously, so idleUntil waits for the flag it sets.
        UserManager.auth { logged = it.isOk() }
        idleUntil { logged }

        // One log file with two lines, so the zip has content to upload.
        val logs = tmp.newFolder("logs").also { File(it, "app.log").writeText("started\nfailed to join\n") }
        LogManager.init(app, true)
        LogManager.setLogPath(logs.path).setConfig(UserConfig().apply { userId = 9; name = "Ann" })

        val activity = openFeedback()
        activity.findViewById<EditText>(R_2.id.feedback_phone_number).setText("13800000000")
        activity.findViewById<EditText>(R_2.id.gnet_feedback_content_et).setText("no sound")
        // With the switch on, the submit includes the logs.
        activity.findViewById<Switch>(R_2.id.feedback_log_switch).isChecked = true
        activity.findViewById<TextView>(R_2.id.submit_text).performClick()
        // The submit ends by finishing the screen, which marks that the mail has been sent.
        idleUntil { activity.isFinishing }

        val mail = SellelorBaseRoutes.feedbackMails().single()
        assertEquals("+8613800000000", mail["phone"])
        assertTrue(mail["description"]!!.endsWith("no sound"))
        // If the URL lacks "hddown?fid=", substringAfter returns the whole URL, no upload matches
        // it, and the not-null assertion fails.
        val fid = mail["logUrl"]!!.substringAfter("hddown?fid=")
        assertTrue(SellelorBaseRoutes.uploadedFile(fid)!!.startsWith("Android_"))
        assertTrue(activity.isFinishing)
    }
}
