/*
 * Sends a host's sign-in start to an attendee and checks that the SignDialog appears with its
 * title argument and its views stacked top to bottom. Unlike the other interaction tests it does
 * not extend InteractionJobBase: it builds its own meeting activity, initializes RealInteraction
 * with conference and user, registers a MeetingSide callback, and clears that callback after the
 * test.
 */
package com.sellelor.interaction

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.model.RealConfInfo
import com.sellelor.interaction.model.UserInfo
import com.sellelor.interaction.ui.dialog.sign.SignDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A sign-in that the host starts reaches the attendee's meeting screen as the sign dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.sfeat.sign"])
class InteractionSignInJobTest {
    /**
     * The AppCompat theme is set before setup so the dialogs inflate with AppCompat attributes;
     * JUnit makes a new instance, and so a new activity, for each test.
     */
    private val meeting = Robolectric.buildActivity(AppCompatActivity::class.java).also {
        it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
    }.setup().get()

    /**
     * RealInteraction is static, so clearing the callback keeps this test's MeetingSide and
     * activity out of later tests.
     */
    @After
    fun tearDown() = RealInteraction.setCallback(null)

    @Test
    fun signStartMessageOpensTheSignDialog() {
        // Conference t1/c1 matches the tempConfId and conferenceId that SIGN_START carries;
        // attendee 9 is not the creator, who is user 1.
        RealInteraction.initConfInfo(meeting, RealConfInfo("t1", "c1"), UserInfo(tempUserId = "9", accId = "a9", name = "Bob"))
        RealInteraction.setCallback(MeetingSide(meeting))

        RealInteraction.dispatchChatRoomCustomMessage("host", SIGN_START)
        shadowOf(Looper.getMainLooper()).idle()

        // The cast fails the test at once if no fragment has the dialog's tag.
        val dialog = meeting.supportFragmentManager.findFragmentByTag(SignDialog::class.java.simpleName) as SignDialog
        assertTrue(dialog.isAdded)
        assertEquals("Morning sign-in", dialog.requireArguments().getString(SignDialog.TITLE_MAIN))
        // The title, the countdown and the sign-in button stand one under another (they were piled at 0,0).
        val title = dialog.requireView().findViewById<View>(R_2.id.gnet_result_title_main)
        val sign = dialog.requireView().findViewById<TextView>(R_2.id.gnet_result_action_txt)
        // Tops and bottoms are compared as given by the views, so the button must start below the
        // countdown's bottom and, on the next line, the title must end at or above the countdown's
        // top.
        assertTrue(sign.text.isNotEmpty() && sign.height > 0 && sign.top > dialog.requireView().findViewById<View>(R_2.id.countDownTimer).bottom)
        assertTrue(title.bottom <= dialog.requireView().findViewById<View>(R_2.id.countDownTimer).top)
    }

    private companion object {
        /**
         * A raw string keeps its line breaks and indentation, which JSON parsing treats as
         * whitespace.
         */
        const val SIGN_START = """{"type":1,"data":{"bizType":4,"action":9,"seq":1,
            "content":{"conferenceId":"c1","createDate":"2026-12-15T10:00:00Z","endDate":"2026-12-15T10:05:00Z",
            "creator":{"accId":"h","email":"","group":"","name":"Host","phone":"","tempUserId":"1","userId":1},
            "customerCode":"","duration":60,"serverTime":0,"signCount":0,"signId":77,"signRate":0,"signState":1,
            "tempConfId":"t1","title":"Morning sign-in","unSignCount":1}}}"""
    }
}
