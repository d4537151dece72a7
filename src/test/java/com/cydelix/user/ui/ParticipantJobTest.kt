/*
 * UI tests for the participant search screen, the member menu it opens, the info dialog and the
 * in-page private chat, plus how member stars are read. Members are added through
 * tang.onUserJoined before the screen is built. A search runs by typing into the input and sending
 * the search action or clicking the action button, and each step that depends on the main looper
 * waits with idleUntil for the list, dialog or fragment. Assertions check layout as well as
 * content, comparing positions and sizes of views. The private helper all flattens a view tree so
 * that menu rows can be found by their title text.
 */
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
import com.cydelix.user.view.UserInfoDialog
import com.cydelix.user.view.UserMenuDialog
import com.tang.meetingsdk.IChatMessage
import com.tang.meetingsdk.IUser
import com.tang.meetingsdk.VariantValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The participant search finds the members of the meeting by name, and tapping one opens the member's menu, whose 私聊 opens a private chat on the page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixuser"]) // a sandbox of its own: the SDK singletons
class ParticipantJobTest : FeatureJobBase() {
    @Test
    fun searchFindsMembersByNameAndOpensTheirMenu() {
        // With Bob and Carol present, the search "bo" must match Bob only, which also shows the
        // match ignores case, since Bob starts with a capital B.
        tang.onUserJoined(IUser(12, "Bob"))
        tang.onUserJoined(IUser(13, "Carol"))
        val screen = Robolectric.buildActivity(UserSearchActivity::class.java).setup().get()
        val input = screen.findViewById<EditText>(R_2.id.gnet_user_search_input)
        input.setText("bo")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = screen.findViewById<RecyclerView>(R_2.id.gnetUserListRv)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // The adapter's data is filtered to GNetUser entries before the names are compared.
        assertEquals(listOf("Bob"), (list.adapter as UserListAdapter).mData.filterIsInstance<GNetUser>().map { it.userName })

        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val name = row.findViewById<TextView>(R_2.id.expandable_text) // lay under the avatar at the top-left
        val video = row.findViewById<View>(R_2.id.gnet_user_list_item_video) // was 0×0
        // In the row, the name starts right of the avatar's edge, and the video icon has a width
        // and sits right of the name.
        assertTrue(name.left >= row.findViewById<View>(R_2.id.gnet_user_list_item_avatar).right && video.width > 0 && video.left > name.right)
        row.performClick() // tapping Bob opens his menu
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val menu = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R_2.id.userMenuContainer)
        // Menu titles are found by id anywhere under the container, and every one must be visible,
        // laid out and labelled.
        val titles = menu.all().filter { it.id == R_2.id.item_title }.map { it as TextView }
        assertTrue(titles.isNotEmpty() && titles.all { it.isShown && it.width > 0 && it.text.isNotEmpty() })
        assertEquals("Bob", ShadowDialog.getLatestDialog().findViewById<TextView>(R_2.id.gnetTvUserName).text.toString()) // the header names him
        // The clickable row is the title's grandparent, so the click goes to parent.parent rather
        // than to the text view.
        titles.first { it.text.toString() == "会议信息" }.let { it.parent.parent as View }.performClick() // his info
        // The info view is a DialogFragment tagged UserInfoDialog, and its content is read from
        // the dialog window's decor view.
        idleUntil { (screen.supportFragmentManager.findFragmentByTag("UserInfoDialog") as? androidx.fragment.app.DialogFragment)?.dialog?.isShowing == true }
        val info = (screen.supportFragmentManager.findFragmentByTag("UserInfoDialog") as androidx.fragment.app.DialogFragment).dialog!!.window!!.decorView
        val none = info.findViewById<TextView>(R_2.id.gnet_user_info_default) // he has no info to show
        assertTrue(info.findViewById<View>(R_2.id.gnet_user_info_name).left >= info.findViewById<View>(R_2.id.gnet_user_info_avatar).right && none.isShown && none.text.isNotEmpty())
    }

    @Test
    fun aPrivateChatFromTheSearchSendsAndShowsMessages() {
        // The property is set on the IUser before onUserJoined, so the member already carries that
        // client type when his menu is built.
        tang.onUserJoined(IUser(12, "Bob").apply { SetProperty("clientType", VariantValue().apply { setM_i64Val(2) }) }) // from a PC: private chat is offered to known clients
        val screen = Robolectric.buildActivity(UserSearchActivity::class.java).setup().get()
        val back = screen.findViewById<View>(R_2.id.gnet_user_search_back)
        val action = screen.findViewById<View>(R_2.id.gnet_user_search_action)
        assertTrue(back.width > 0 && back.height > 0 && action.width > 0 && action.left > back.right) // both 0×0 at the top-left
        val input = screen.findViewById<EditText>(R_2.id.gnet_user_search_input)
        input.setText("bo")
        // This test runs the search from the action button instead of the keyboard's search
        // action.
        action.performClick()
        val list = screen.findViewById<RecyclerView>(R_2.id.gnetUserListRv)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // Bob's menu
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Finds the 私聊 title in Bob's menu and clicks its row, which opens the chat panel inside
        // the search screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R_2.id.userMenuContainer).all()
            .first { it.id == R_2.id.item_title && (it as TextView).text.toString() == "私聊" }.let { it.parent.parent as View }.performClick() // the row of 私聊
        val chat = screen.findViewById<View>(R_2.id.gnet_user_search_chat)
        idleUntil { chat.isShown }
        val root = screen.window.decorView
        // The chat panel must span the full window width and more than half its height.
        assertTrue(chat.width == root.width && chat.height > root.height / 2) // 37 px wide
        assertEquals("Bob", screen.findViewById<TextView>(R_2.id.sendToName).text.toString())
        val message = chat.findViewById<EditText>(R_2.id.gnet_chat_bar_input)
        val chatList = chat.findViewById<RecyclerView>(R_2.id.gnetChatRv)
        assertTrue(message.isShown && message.width > 0 && message.height > 0 && chatList.height > 0) // 0×0
        message.setText("hi Bob")
        chat.findViewById<View>(R_2.id.gnet_chat_bar_send).performClick()
        // Sending adds exactly one item to the chat list.
        idleUntil { chatList.adapter!!.itemCount == 1 }
        // A message from Bob (12) to user 11 whose content is a JSON array of parts; the list is
        // expected to show its value "hi Ann".
        tang.chatManager.onRecvChatMessage(IChatMessage(901, 12, "Bob", 11, "Ann", "[{\"type\":0,\"name\":\"\",\"value\":\"hi Ann\"}]", System.currentTimeMillis()))
        idleUntil { chatList.adapter!!.itemCount == 2 }
        // Measured and laid out by hand at 1080×1920 so that view holders exist for both
        // positions.
        chatList.measure(0, 0); chatList.layout(0, 0, 1080, 1920)
        // The sent message comes first and the received one second.
        assertEquals(listOf("hi Bob", "hi Ann"), (0..1).map { chatList.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R_2.id.chat_msg_content_tv).text.toString() })
    }

    @Test
    fun aMembersClearedStarsCountAsNone() {
        tang.onUserJoined(IUser(12, "Bob"))
        val users = com.cydelix.service.ServiceManager[com.cydelix.service.user.UserService::class.java]
        // Stars arrive as a string attribute: "3" reads back as 3, and the empty string as 0.
        tang.userManager.updateUserStoreAttribute(12, "stars", "3")
        assertEquals(3, users.findLocalUser(12).stars)
        tang.userManager.updateUserStoreAttribute(12, "stars", "") // stars cleared
        assertEquals(0, users.findLocalUser(12).stars)
    }

    @Test
    fun aMemberWhoseStarsAreEmptyIsListed() {
        // Stars are present but empty at join time; the member is still found, with 0 stars.
        tang.onUserJoined(IUser(13, "Carol").apply { SetProperty("stars", VariantValue().apply { setM_strVal("") }) })
        val users = com.cydelix.service.ServiceManager[com.cydelix.service.user.UserService::class.java]
        assertEquals(listOf("Carol" to 0), listOf(users.findLocalUser(13)).map { it.userName to it.stars })
    }

    /** Bob's info is open when the search screen is recreated (a rotation): the system makes the dialog again, still about him. */
    @Test
    fun theInfoDialogIsMadeAgainWithItsScreen() {
        tang.onUserJoined(IUser(12, "Bob"))
        val screen = Robolectric.buildActivity(UserSearchActivity::class.java).setup()
        // Shown directly with Bob's local user, not through the menu.
        UserInfoDialog(com.cydelix.service.ServiceManager[com.cydelix.service.user.UserService::class.java].findLocalUser(12)).show(screen.get().supportFragmentManager)
        idleUntil { screen.get().supportFragmentManager.findFragmentByTag("UserInfoDialog")?.view != null }
        screen.recreate() // threw: the dialog had no no-arg constructor
        idleUntil { screen.get().supportFragmentManager.findFragmentByTag("UserInfoDialog")?.view != null }
        // The dialog rebuilt after recreate still names Bob, so the member it shows must come back
        // with it.
        assertEquals("Bob", screen.get().supportFragmentManager.findFragmentByTag("UserInfoDialog")!!.requireView().findViewById<TextView>(R_2.id.gnet_user_info_name).text.toString())
    }

    /** Bob's menu is given a new adapter while it shows: each of its sections is there once. */
    @Test
    fun aShownMenuGivenANewAdapterKeepsEachSectionOnce() {
        tang.onUserJoined(IUser(12, "Bob"))
        val screen = Robolectric.buildActivity(UserSearchActivity::class.java).setup().get()
        val input = screen.findViewById<EditText>(R_2.id.gnet_user_search_input)
        input.setText("bo")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = screen.findViewById<RecyclerView>(R_2.id.gnetUserListRv)
        idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // Bob's menu
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sections = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R_2.id.userMenuContainer)
        val count = sections.childCount
        // Walks up from the container through its parents to the UserMenuDialog and gives it a new
        // default adapter while it is shown.
        generateSequence<View>(sections) { it.parent as? View }.filterIsInstance<UserMenuDialog>().first().setAdapter(UserMenuDialog.DefaultUserMenuAdapter())
        // The child count is unchanged, so setting an adapter replaces the sections instead of
        // adding to them.
        assertEquals(count, sections.childCount) // was twice as many
    }

    /**
     * Depth-first list of a view and all of its descendants, with the view itself first.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
}
