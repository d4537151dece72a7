package com.sellelor.log

import android.app.Activity
import android.app.Application
import android.widget.EditText
import android.widget.TextView
import com.sellelor.common.mvvm.provider.ContextProvider
import com.sellelor.common.utils.store.DataStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Rules: the feedback form checks the phone number and the description length before it submits. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.sbase.form"])  // GnetTool registers its activity callbacks once per class loader
class FeedbackFormTest {
    private fun openFeedback(): Activity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LogManager.openFeedback(host, false, "")
        val started = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(started.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(screen, started).setup().get()
    }

    @Test
    fun formRulesStopTheSubmit() {
        val app = RuntimeEnvironment.getApplication()
        ContextProvider.attachContext(app)
        DataStore.init(app).build()
        val activity = openFeedback()
        val phone = activity.findViewById<EditText>(R_2.id.feedback_phone_number)
        val content = activity.findViewById<EditText>(R_2.id.gnet_feedback_content_et)
        val submit = activity.findViewById<TextView>(R_2.id.submit_text)
        // The form has its title, field hints and the submit word (they were empty), the submit button under the fields.
        assertTrue(activity.findViewById<TextView>(R_2.id.feedback_title).text.isNotEmpty())
        assertTrue(phone.hint.isNotEmpty() && content.hint.isNotEmpty() && submit.text.isNotEmpty())
        assertTrue(submit.height > 0 && submit.top > content.bottom)
        // +86 numbers need 11 digits; the description at most 500 characters.
        phone.setText("1380000")
        content.setText("no sound")
        submit.performClick()
        assertEquals(activity.getString(R_2.string.log_feedback_phone_hint_err), activity.findViewById<TextView>(R_2.id.feedback_phone_error).text.toString())
        phone.setText("13800000000")
        content.setText("x".repeat(501))
        Thread.sleep(900)  // past the submit button's click throttle (wall clock)
        submit.performClick()
        assertEquals("", activity.findViewById<TextView>(R_2.id.feedback_phone_error).text.toString())
        assertEquals(activity.getString(R_2.string.log_feedback_content_hint_beyond), activity.findViewById<TextView>(R_2.id.feedback_desc_error).text.toString())
        assertTrue(submit.isClickable)
    }
}
