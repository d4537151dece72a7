package com.cydelix.chat.ui

import android.graphics.Bitmap
import android.text.style.ImageSpan
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.cydelix.FeatureJobBase
import com.cydelix.chat.view.SmileyPanel
import com.cydelix.tangmeeting.R_2
import com.tang.meetingsdk.IChatMessage
import com.tang.meetingsdk.IUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The meeting chat: a message sent to everyone and one received from another member; the emoji panel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixchat"]) // a sandbox of its own: the SDK singletons
class ChatJobTest : FeatureJobBase() {
    @Test
    fun sendsToEveryoneAndShowsWhatArrives() {
        tang.onUserJoined(IUser(12, "Bob"))
        val screen = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R_2.id.gnetChatRv)
        val send = screen.findViewById<android.view.View>(R_2.id.gnet_chat_bar_send)
        assertTrue(list.height > 0 && send.width > 0) // the emoji panel filled the screen (list 0 px) and the send card was 0x0
        screen.findViewById<EditText>(R_2.id.gnet_chat_bar_input).setText("hello all")
        screen.findViewById<android.view.View>(R_2.id.gnet_chat_bar_send).performClick()
        idleUntil { list.adapter!!.itemCount == 1 }

        tang.chatManager.onRecvChatMessage(IChatMessage(900, 12, "Bob", 0, "", "[{\"type\":0,\"name\":\"\",\"value\":\"hi Ann\"}]", System.currentTimeMillis()))
        idleUntil { list.adapter!!.itemCount == 2 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val bubble = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R_2.id.chat_msg_content_tv)
        assertEquals("hi Ann", bubble.text.toString()) // the message's text, not its wire form
        val mine = list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R_2.id.chat_msg_content_tv)
        assertTrue(bubble.right < 1080 / 2 + 200 && mine.left > 1080 / 2 - 200 && bubble.top > 0) // received on the left, sent on the right, below the name
        assertEquals("", screen.findViewById<EditText>(R_2.id.gnet_chat_bar_input).text.toString())
    }

    @Test
    fun theEmojiPanelOffersTheExpressionsAndOneGoesIntoTheMessage() {
        val screen = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        val pager = screen.findViewById<SmileyPanel>(R_2.id.gnetChatSmiley).findViewById<ViewPager>(R_2.id.gnet_chat_smiley_viewpager)
        assertEquals(2, pager.adapter!!.count) // ten expressions from assets/emoji, five a page
        screen.findViewById<SmileyPanel>(R_2.id.gnetChatSmiley).show()
        val grid = (pager.adapter as SmileyPanel.SmileyPagerAdapter).pages[0] as GridView
        assertTrue(grid.adapter.getItem(0) is Bitmap)
        grid.onItemClickListener!!.onItemClick(grid, null, 0, 0)
        val input = screen.findViewById<EditText>(R_2.id.gnet_chat_bar_input).text
        assertEquals("/wx", input.toString())
        assertEquals(1, input.getSpans(0, input.length, ImageSpan::class.java).size)
    }
}
