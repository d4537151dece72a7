/*
 * Puts a LiveBarrageRecyclerView into a real activity, gives it two chat messages, waits until its
 * inner RecyclerView's adapter holds both, then lays the list out and reads each row's text. The
 * second message carries role 4, and its expected row is built from the admin label resource
 * rather than the sender's nickname, with the same 10-character cut the row applies.
 */
package com.sellelor.component.barrage

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.component.R_2
import com.sellelor.component.model.QSBarrageMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Chat messages appear as barrage rows with the sender's name; an admin's name shows as the admin label, long names cut. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarrageTest {
    @Test
    fun messagesBecomeRows() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val barrage = LiveBarrageRecyclerView(activity, null)
        activity.setContentView(FrameLayout(activity).apply { addView(barrage, 1080, 1200) })
        barrage.addMessage(QSBarrageMessage().apply { uuid = "1"; nickName = "Ann"; message = "hello" })
        barrage.addMessage(QSBarrageMessage().apply { uuid = "2"; role = 4; nickName = "Bob"; message = "welcome" })

        val list = barrage.findViewById<RecyclerView>(R_2.id.recycler)
        val end = System.currentTimeMillis() + 5000
        // Messages can reach the adapter through posted main-looper work, so the paused looper is
        // advanced in 100 ms steps until two items exist or 5 seconds of wall clock pass; on
        // timeout the row count assertion fails.
        while (list.adapter!!.itemCount < 2 && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // findViewHolderForAdapterPosition returns null for rows that were never laid out, so the
        // list is measured and laid out at 1080x1200 before rows are read.
        list.measure(1080, 1200)
        list.layout(0, 0, 1080, 1200)
        val rows = (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R_2.id.qs_chat_text).text.toString()
        }
        assertEquals(2, rows.size)
        assertEquals("Ann：hello", rows[0])
        // An admin's row is named by the role (names over 10 characters would be cut to 10 and "...").
        val admin = activity.getString(R_2.string.qs_chat_role_admin)
        // Example: a 12-character label would be expected as its first 10 characters plus "..."
        // and then "：welcome"; a 5-character label is kept whole.
        assertEquals((if (admin.length > 10) admin.take(10) + "..." else admin) + "：welcome", rows[1])
    }
}
