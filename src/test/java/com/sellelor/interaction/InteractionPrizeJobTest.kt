package com.sellelor.interaction

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.sellelor.interaction.ui.dialog.prize.PrizeResultDialog
import com.sellelor.interaction.ui.dialog.prize.PrizeStartDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.InteractionRoutes

/** The attendee joins a prize draw the host started and is shown as a winner when the result comes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.sfeat.prize"])
class InteractionPrizeJobTest : InteractionJobBase() {

    private fun <T : Fragment> waitFor(tag: String, what: () -> Boolean = { true }): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            @Suppress("UNCHECKED_CAST")
            val f = meeting.supportFragmentManager.findFragmentByTag(tag) as T?
            if (f != null && f.view != null && what()) return f
            Thread.sleep(50)
        }
        throw AssertionError("$tag did not show: " + meeting.supportFragmentManager.fragments.map { it.tag })
    }

    @Test
    fun joinsTheDrawAndSeesTheResult() {
        join()

        RealInteraction.dispatchChatRoomCustomMessage("host", prize(7, "[]"))
        val start = waitFor<PrizeStartDialog>(PrizeStartDialog::class.java.simpleName)
        val join = start.requireView().findViewById<TextView>(R_2.id.gnet_join_prize_btn)
        assertEquals(View.VISIBLE, join.visibility)
        // The join button carries its word under the title (the words were stacked at the left).
        assertTrue(join.text.isNotEmpty() && join.width > start.requireView().findViewById<View>(R_2.id.gnet_prize_txt).width)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the click throttle
        join.performClick()
        assertEquals(View.GONE, join.visibility)
        waitFor<PrizeStartDialog>(PrizeStartDialog::class.java.simpleName) { InteractionRoutes.CALLS.any { it.startsWith("/interact/prize/grab ") && Regex("prizeId=55[,}]").containsMatchIn(it) } }

        RealInteraction.dispatchChatRoomCustomMessage("host", prize(8, """[{"user":{"tempUserId":"9","name":"Bob"}}]"""))
        val result = waitFor<PrizeResultDialog>("ResultDialog")
        assertEquals(meeting.getString(R_2.string.gnet_prize_winner_title),
            result.requireView().findViewById<TextView>(R_2.id.tv_prize_title).text.toString())
        // The result has its close icon at the top end (it had none) and the address button its word.
        val close = result.requireView().findViewById<View>(R_2.id.img_prize_result_close)
        assertTrue(close.width > 0 && close.left > result.requireView().width / 2)
        assertTrue(result.requireView().findViewById<TextView>(R_2.id.tv_prize_to_address).text.isNotEmpty())
        assertTrue(start.isRemoving || !start.isAdded)
    }

    /** The draw's start is shown when its screen is recreated (a rotation): the system makes it again, for the same prize. */
    @Test
    fun theStartDialogIsMadeAgainWithItsScreen() {
        join()
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        }.setup()
        val tag = PrizeStartDialog::class.java.simpleName
        PrizeStartDialog.newInstance("55", true).show(screen.get().supportFragmentManager, tag)
        shadowOf(Looper.getMainLooper()).idle()
        screen.recreate() // threw: the dialog had no no-arg constructor
        shadowOf(Looper.getMainLooper()).idle()
        val again = screen.get().supportFragmentManager.findFragmentByTag(tag) as PrizeStartDialog
        assertEquals("55", again.prizeId)
        assertEquals(View.VISIBLE, again.requireView().findViewById<View>(R_2.id.gnet_join_prize_btn).visibility)
    }

    @Test
    @Config(instrumentedPackages = ["sandbox.sfeat.prize.noid"])
    fun resultWithoutPrizeIdIsShown() {
        join()

        // A result with an empty prize id, as the split result's timeout hands on, is still shown.
        RealInteraction.dispatchChatRoomCustomMessage("host", prize(8, """[{"user":{"tempUserId":"9","name":"Bob"}}]""", ""))
        val result = waitFor<PrizeResultDialog>("ResultDialog")
        assertEquals(meeting.getString(R_2.string.gnet_prize_winner_title),
            result.requireView().findViewById<TextView>(R_2.id.tv_prize_title).text.toString())
    }

    private fun prize(action: Int, winners: String, prizeId: String = "55") = """{"type":1,"data":{"bizType":3,"action":$action,"seq":1,
        "content":{"prizeId":"$prizeId","prizeTitle":"Mug","prizeNumber":1,"prizeState":1,"tempConfId":"t1","winners":$winners}}}"""
}
