package com.cydelix.user.ui

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.FeatureJobBase
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R_2
import com.cydelix.user.adapter.UserListAdapter
import com.tang.meetingsdk.IUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 3: the participant search finds the members of the meeting by name. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixuser"]) // a sandbox of its own: the SDK singletons
class ParticipantJobTest : FeatureJobBase() {
    @Test
    fun searchFindsMembersByName() {
        tang.onUserJoined(IUser(12, "Bob"))
        tang.onUserJoined(IUser(13, "Carol"))
        val screen = Robolectric.buildActivity(UserSearchActivity::class.java).setup().get()
        val input = screen.findViewById<EditText>(R_2.id.gnet_user_search_input)
        input.setText("bo")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = screen.findViewById<RecyclerView>(R_2.id.gnetUserListRv)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("Bob"), (list.adapter as UserListAdapter).mData.filterIsInstance<GNetUser>().map { it.userName })
    }
}
