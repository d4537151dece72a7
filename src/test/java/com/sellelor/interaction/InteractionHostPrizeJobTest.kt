/*
 * Joins the meeting as host, opens the prize launch form, checks that the name field's background
 * colour changes when the name is cleared, then fills in the form and submits it. From the
 * running-draw dialog the test reads the prize id, has an attendee grab through the view model,
 * waits until the grab reaches the server and ends the draw. The winner dialog must then list the
 * attendee. Reopening the form shows a history entry, which opens a history list holding the one
 * draw. shown finds each dialog by its class's simple name and waits for its view.
 */
package com.sellelor.interaction

import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.interaction.data.GrabPrizeReq
import com.sellelor.interaction.model.UserInfo
import com.sellelor.interaction.ui.dialog.host.HostPrizeHistoryDialog
import com.sellelor.interaction.ui.dialog.host.HostPrizeLaunchDialog
import com.sellelor.interaction.ui.dialog.host.HostPrizeWinnerDialog
import com.sellelor.interaction.ui.dialog.prize.PrizeLaunchDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The host's side: the host starts a prize draw from its form, sees it run, ends it and sees the winner and the draw's history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.sfeat.hostprize"])
class InteractionHostPrizeJobTest : InteractionJobBase() {

    /**
     * Polls until the fragment tagged with T's simple class name has a view, advances the main
     * looper's clock by one second, then returns that view.
     */
    private inline fun <reified T : Fragment> shown(): View {
        val tag = T::class.java.simpleName
        idleUntil { meeting.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the click throttle
        return meeting.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    /**
     * Reads the solid colour of the field's GradientDrawable background; a different background
     * type fails the cast, and an unset colour fails the !!.
     */
    private fun colour(field: View) = (field.background as GradientDrawable).color!!.defaultColor

    @Test
    fun hostStartsADrawSeesItRunAndItsHistory() {
        join(MeetingSide(meeting, host = true))

        RealInteraction.openPrizeLaunchDialog()
        var form = shown<PrizeLaunchDialog>()
        val name = form.findViewById<EditText>(R_2.id.gnet_prize_name_edit)
        name.setText("Mug")
        val normal = colour(form.findViewById(R_2.id.gnet_prize_name_layout))
        name.setText("")
        // A filled field is no longer drawn in the error red.
        assertNotEquals(normal, colour(form.findViewById(R_2.id.gnet_prize_name_layout)))
        // Filled again so the form holds a name and a count of 1 when it is submitted.
        name.setText("Mug")
        form.findViewById<EditText>(R_2.id.gnet_prize_count_edit).setText("1")
        form.findViewById<View>(R_2.id.gnet_prize_submit).performClick()

        // The draw runs (its start was not served); an attendee joins it as the attendee's screen does.
        val running = shown<HostPrizeLaunchDialog>()
        // The running dialog carries the new draw's id in its arguments under PRIZE_ID; the grab
        // below uses it.
        val prizeId = meeting.supportFragmentManager.findFragmentByTag(HostPrizeLaunchDialog::class.java.simpleName)!!
            .requireArguments().getLong(HostPrizeLaunchDialog.PRIZE_ID)
        RealInteraction.getPrizeViewModel().grabPrize(GrabPrizeReq(prizeId, UserInfo(tempUserId = "7", name = "Ann")))
        // Waits until the grab request is recorded by the server, so the draw is ended only after
        // the attendee has entered it.
        idleUntil { standin.InteractionRoutes.CALLS.any { it.startsWith("/interact/prize/grab ") } }
        running.findViewById<View>(R_2.id.gnet_prize_launch).performClick()

        val winners = shown<HostPrizeWinnerDialog>().findViewById<RecyclerView>(R_2.id.recycler)
        // childCount counts laid-out rows, so waiting for 1 means the winner list has been loaded
        // and shown.
        idleUntil { winners.childCount == 1 }
        assertEquals("Ann", winners.getChildAt(0).findViewById<TextView>(R_2.id.gnet_winner_name).text.toString())

        RealInteraction.openPrizeLaunchDialog()
        form = shown<PrizeLaunchDialog>()
        val history = form.findViewById<View>(R_2.id.gnet_history_prize_layout)
        // The history entry on the form is shown only after its data arrives, so the test waits
        // before clicking it.
        idleUntil { history.visibility == View.VISIBLE }
        history.performClick()
        val draws = shown<HostPrizeHistoryDialog>().findViewById<RecyclerView>(R_2.id.recycler)
        idleUntil { draws.childCount == 1 }
        assertEquals("Mug", draws.getChildAt(0).findViewById<TextView>(R_2.id.gnet_prize_name).text.toString())
        assertEquals("1", draws.getChildAt(0).findViewById<TextView>(R_2.id.gnet_prize_number).text.toString())
    }
}
