package com.cydelix.user.ui

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.FeatureJobBase
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R_2
import com.cydelix.user.adapter.UserListAdapter
import com.tang.meetingsdk.IUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Job 3: the participant search finds the members of the meeting by name, and tapping one opens the member's menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixuser"]) // a sandbox of its own: the SDK singletons
class ParticipantJobTest : FeatureJobBase() {
    @Test
    fun searchFindsMembersByNameAndOpensTheirMenu() {
        tang.onUserJoined(IUser(12, "Bob"))
        tang.onUserJoined(IUser(13, "Carol"))
        val screen = Robolectric.buildActivity(UserSearchActivity::class.java).setup().get()
        val input = screen.findViewById<EditText>(R_2.id.gnet_user_search_input)
        input.setText("bo")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = screen.findViewById<RecyclerView>(R_2.id.gnetUserListRv)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("Bob"), (list.adapter as UserListAdapter).mData.filterIsInstance<GNetUser>().map { it.userName })

        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val name = row.findViewById<TextView>(R_2.id.expandable_text) // lay under the avatar at the top-left
        val video = row.findViewById<View>(R_2.id.gnet_user_list_item_video) // was 0×0
        assertTrue(name.left >= row.findViewById<View>(R_2.id.gnet_user_list_item_avatar).right && video.width > 0 && video.left > name.right)
        row.performClick() // tapping Bob opens his menu
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val menu = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R_2.id.userMenuContainer)
        val titles = menu.all().filter { it.id == R_2.id.item_title }.map { it as TextView }
        assertTrue(titles.isNotEmpty() && titles.all { it.isShown && it.width > 0 && it.text.isNotEmpty() })
        assertEquals("Bob", ShadowDialog.getLatestDialog().findViewById<TextView>(R_2.id.gnetTvUserName).text.toString()) // the header names him
    }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
}
