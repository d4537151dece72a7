package com.cydelix.meeting

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.sellelor.emoji.EmojiResources
import com.tang.meetingsdk.IChatMessage
import android.view.View
import android.widget.GridView
import com.cydelix.meeting.dialog.HostMoreAdapter
import com.cydelix.meeting.dialog.ToolMoreAdapter
import com.cydelix.meeting.bizeditor.BizService
import com.tang.meetingsdk.IUser
import com.tang.meetingsdk.VariantValue
import android.widget.TextView
import org.robolectric.Robolectric
import com.cydelix.data.CmdlineBean
import com.cydelix.meeting.dialog.CountTimeDialog
import com.cydelix.meeting.dialog.HandUpDialog
import com.cydelix.meeting.live.LiveViewModel
import com.cydelix.sdk.ServiceHosts
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLooper
import standin.CydelixMeetingRoutes
import standin.StandInServer
import com.cydelix.meeting.dialog.MeetingInfoDialog
import com.cydelix.meeting.dialog.ToolMoreDialog
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.tangmeeting.R_2
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import com.cydelix.meeting.subtitle.SubtitleSettingActivity
import com.cydelix.meeting.aisubtitle.AISubtitleTextData
import com.cydelix.meeting.aisubtitle.SubtitleData as AiLine
import com.cydelix.service.AISubtitleService
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The in-meeting screen, its toolbar, the "more" tools and the meeting info; from it, the hand-up and the host's live. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InMeetingScreenJobTest : InMeetingScreenJobBase() {
    @Test
    fun toolbarOpensMoreToolsAndMeetingInfo() {
        val a = startInMeeting()
        assertFalse(a.isFinishing)
        val bar = a.findViewById<MeetingToolBar>(R_2.id.meetingToolBar)
        assertNotNull(bar.getToolItemByKey(1)) // audio
        bar.getToolItemByKey(6)!!.performClick() // more
        idle()
        assertTrue(shownPopup() is ToolMoreDialog)

        a.findViewById<View>(R_2.id.gnetMeetingTitleBarNameV).performClick()
        idle()
        assertTrue(shownPopup() is MeetingInfoDialog)
        val wifiCheck = shownPopup()!!.findViewById<View>(R_2.id.gnetClWifiCheck) // piled at the top-left with the other rows
        assertTrue(wifiCheck.left > 0 && wifiCheck.top > shownPopup()!!.findViewById<View>(R_2.id.gnet_view_top).bottom)

        bar.getToolItemByKey(4)!!.performClick() // members: the member list sheet opens
        idle()
        val close = a.findViewById<View>(R_2.id.gnetUserListClose) // was 0×0, piled with the title at the top-left
        assertTrue(close.width > 0 && a.findViewById<View>(R_2.id.gnetUserListRv).top >= close.bottom)
    }

    @Test
    fun aMemberTappedInTheListOpensTheMembersMenuAndItsPrivateChat() {
        ConfigService.cmdline = CmdlineBean.parse("confId=70001&cid=8001&huid=1&userId=1") // as the ready screen leaves it: the chat is offered
        BizService.initData(null, null, null) // no business template
        tang.setSelf(IUser(1, "").apply { setRoles(0x04) }) // the host
        try {
            tang.onUserJoined(IUser(12, "Bob").apply { SetProperty("clientType", VariantValue().apply { setM_i64Val(2) }) }) // from a PC: private chat is offered to known clients
            val a = startInMeeting()
            a.findViewById<MeetingToolBar>(R_2.id.meetingToolBar).getToolItemByKey(4)!!.performClick() // members
            idle()
            val list = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R_2.id.gnetUserListRv)
            val end = System.currentTimeMillis() + 5000
            fun bobRow() = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
                .firstOrNull { row -> texts(row).any { it.text.toString() == "Bob" } }
            while (bobRow() == null && System.currentTimeMillis() < end) { Thread.sleep(20); ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); list.measure(0, 0); list.layout(0, 0, 1080, 1920) } // the list orders its members after 1 s
            bobRow()!!.performClick() // tapping Bob did nothing
            idle()
            val menu = shownPopup()!!
            assertEquals("Bob", menu.findViewById<TextView>(R_2.id.gnetTvUserName).text.toString())
            val chat = texts(menu.findViewById(R_2.id.userMenuContainer)).first { it.text.toString() == "私聊" }
            assertTrue(chat.isShown && chat.width > 0)
            (chat.parent.parent as View).performClick()
            idle()
            assertEquals("Bob", a.findViewById<TextView>(R_2.id.sendToName).text.toString()) // the chat opens to Bob alone
            assertTrue(a.findViewById<View>(R_2.id.gnet_chat_bar_input).isShown)
            val chatSheet = a.findViewById<View>(R_2.id.chat_container)
            assertTrue(chatSheet.z > a.findViewById<View>(R_2.id.user_list_container).z) // the chat lay under the member list
        } finally {
            ConfigService.cmdline = null
        }
    }

    @Test
    fun theMemberListAndTheChatCloseAndOpenAgain() {
        ConfigService.cmdline = CmdlineBean.parse("confId=70001&cid=8001&huid=1&userId=1") // as the ready screen leaves it: the chat is offered
        try {
            val a = startInMeeting(setting = """{"conferenceset":{"livingBarrage":{"v":"1"}}}""")
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS) // the barrage bar shows
            val bar = a.findViewById<MeetingToolBar>(R_2.id.meetingToolBar)
            fun open(sheet: Int, tap: () -> Unit): View { Thread.sleep(600); tap(); idle(); return a.findViewById<View>(sheet).also { assertTrue(it.isShown) } }
            fun openChat() = open(R_2.id.chat_container) { a.findViewById<View>(R_2.id.gnet_barrage_tv).performClick() } // the barrage's 发弹幕
                .also { assertTrue(a.findViewById<View>(R_2.id.gnetChatBarBack).isShown) }
            val members = open(R_2.id.user_list_container) { bar.getToolItemByKey(4)!!.performClick() }
            a.findViewById<View>(R_2.id.gnetUserListClose).performClick() // the × did nothing
            assertFalse(members.isShown)
            open(R_2.id.user_list_container) { bar.getToolItemByKey(4)!!.performClick() }
            a.onBackPressed() // back opened the exit dialog over the list
            assertFalse(members.isShown || shownPopup() != null)
            val chat = openChat()
            a.findViewById<View>(R_2.id.gnetChatBarBack).performClick() // its close
            assertFalse(chat.isShown)
            openChat()
            a.onBackPressed()
            assertFalse(chat.isShown || shownPopup() != null)
        } finally {
            ConfigService.cmdline = null
        }
    }

    @Test
    fun theMemberListsInviteMenuOpensInTheMiddle() {
        val a = startInMeeting()
        a.findViewById<MeetingToolBar>(R_2.id.meetingToolBar).getToolItemByKey(4)!!.performClick() // members
        idle()
        a.findViewById<View>(R_2.id.gnet_main_team_invite).performClick()
        idle()
        val menu = shownPopup()!!.findViewById<View>(R_2.id.gnet_bottom_list_layout)
        assertTrue(menu.left > 0 && menu.left == (menu.parent as View).width - menu.right) // it lay at the left edge
    }

    @Test
    fun theHostRemovesAMemberThroughTheListsConfirm() {
        BizService.initData(null, null, null) // no business template
        tang.setSelf(IUser(1, "").apply { setRoles(0x04) }) // the host
        tang.onUserJoined(IUser(12, "Bob"))
        val a = startInMeeting()
        a.findViewById<MeetingToolBar>(R_2.id.meetingToolBar).getToolItemByKey(4)!!.performClick() // members
        idle()
        val list = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R_2.id.gnetUserListRv)
        fun bobRow() = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .firstOrNull { row -> texts(row).any { it.text.toString() == "Bob" } }
        val end = System.currentTimeMillis() + 5000
        while (bobRow() == null && System.currentTimeMillis() < end) { Thread.sleep(20); ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); list.measure(0, 0); list.layout(0, 0, 1080, 1920) } // the list orders its members after 1 s
        bobRow()!!.performClick()
        idle()
        (texts(shownPopup()!!).first { it.text.toString() == a.getString(R_2.string.gnet_meeting_kick_out) }.parent.parent as View).performClick() // 移出会议
        idle()
        val confirm = shownPopup()!! // the default confirm: its buttons were 0 px wide with no words
        val buttons = listOf(R_2.id.tv_cancel, R_2.id.tv_confirm).map { confirm.findViewById<TextView>(it) }
        assertEquals(listOf("取消", "确定"), buttons.map { it.text.toString() })
        assertTrue(buttons.all { it.isShown && it.width > 0 } && buttons[0].right <= buttons[1].left)
        assertTrue(tang.userManager.find(12) != null) // nothing happens before the host confirms
        buttons[1].performClick()
        idle()
        assertTrue(tang.userManager.find(12) == null)
        assertFalse(shownPopup() === confirm)
    }

    @Test
    fun theMemberListCountsItsMembersAndFollowsJoinsAndLeaves() {
        ConfigService.cmdline = CmdlineBean.parse("confId=70001&cid=8001&huid=1&userId=1") // as the ready screen leaves it
        BizService.initData(null, null, null) // no business template
        tang.setSelf(IUser(1, "").apply { setRoles(0x04) }) // the host
        tang.onUserJoined(IUser(12, "Bob"))
        val a = startInMeeting()
        ConfigService.cmdline = null
        a.findViewById<MeetingToolBar>(R_2.id.meetingToolBar).getToolItemByKey(4)!!.performClick() // members
        idle()
        val list = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R_2.id.gnetUserListRv)
        val title = a.findViewById<TextView>(R_2.id.gnetUserListTitleText)
        fun names() = (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }.flatMap { texts(it) }.map { it.text.toString() }
        fun shows(count: Int, rows: (List<String>) -> Boolean): Boolean { // the list orders its members after 1 s
            val end = System.currentTimeMillis() + 5000
            fun ok() = title.text.toString() == "参会人（$count）" && rows(names())
            while (!ok() && System.currentTimeMillis() < end) { Thread.sleep(20); ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS); list.measure(0, 0); list.layout(0, 0, 1080, 1920) }
            return ok()
        }
        assertTrue("${title.text} ${names()}", shows(2) { "Bob" in it }) // read 参会人（0）
        tang.onUserJoined(IUser(13, "Carol")) // joins with the list open: she never showed
        assertTrue("${title.text} ${names()}", shows(3) { it.containsAll(listOf("Bob", "Carol")) })
        tang.onUserLeft(12) // Bob leaves: he stayed
        assertTrue("${title.text} ${names()}", shows(2) { "Carol" in it && "Bob" !in it })
    }

    @Test
    fun hostMoreToolsOfferRecordingAndTheWaitingRoom() {
        ConfigService.cmdline = CmdlineBean.parse("confId=70001&cid=8001&huid=1&userId=1") // as the ready screen leaves it: the chat is offered
        tang.setSelf(IUser(1, "").apply { setRoles(0x04) }) // joins as the meeting's host
        try {
            val a = startInMeeting(setting = """{"conferenceset":{"redEnvelope":{"v":"0"},"lottery":{"v":"0"}}}""") // red packets and the prize draw off
            tang.meetingManager.setWaitingRoomStatus(true) // the host opens the waiting room
            a.findViewById<MeetingToolBar>(R_2.id.meetingToolBar).getToolItemByKey(6)!!.performClick() // more
            idle()
            val hostTools = shownPopup()!!.findViewById<GridView>(R_2.id.hostGrid).adapter as HostMoreAdapter
            assertTrue(hostTools.getData().map { it.key }.containsAll(listOf("recording", "waitingRoom")))
            assertFalse(hostTools.getData().any { it.key == "INTERACTION" }) // 互动工具 opened an empty sheet
            val tools = shownPopup()!!.findViewById<GridView>(R_2.id.toolbarMoreGv)
            tools.performItemClick(null, (tools.adapter as ToolMoreAdapter).getDataList().indexOfFirst { it.key == "chat" }, 0) // the chat opens
            idle()
            val chatList = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R_2.id.gnetChatRv)
            val input = a.findViewById<TextView>(R_2.id.gnet_chat_bar_input)
            assertTrue(chatList.isShown && chatList.height > 0 && input.width > 0) // its first layout never ended
            val send = a.findViewById<View>(R_2.id.gnet_chat_bar_send)
            assertTrue(send.isShown && send.width > 0 && send.height > 0) // the send card had no size
            val bar = (a.findViewById<View>(R_2.id.gnetChatActionBar).background as ColorDrawable).color
            assertTrue(contrast(input.currentHintTextColor, bar) > 3 && contrast(input.currentTextColor, bar) > 4.5) // the bar's white text sat on a light page
            assertEquals("发送给 所有人", a.findViewById<TextView>(R_2.id.sendTo).text.toString() + " " + a.findViewById<TextView>(R_2.id.sendToName).text) // read "发送给等候室成员 所有人"

            BizService.initData(null, null, null) // as the ready screen leaves it: no business template
            tang.onUserJoined(IUser(12, "Bob"))
            tang.chatManager.onRecvChatMessage(IChatMessage(900, 12, "Bob", 0, "", "hi all", System.currentTimeMillis()))
            val end = System.currentTimeMillis() + 5000
            while (chatList.adapter!!.itemCount == 0 && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
            chatList.measure(0, 0); chatList.layout(0, 0, 1080, 1920)
            assertEquals("Bob", chatList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R_2.id.chat_from_name_tv).text.toString()) // the row had no sender name
        } finally {
            ConfigService.cmdline = null
        }
    }

    @Test
    fun aFullMeetingSaysSoWhenEntered() {
        ConfigService.cmdline = CmdlineBean.parse("confId=70002&cid=8001&huid=1&userId=1&max=1") // the meeting is past its size limit
        try {
            startInMeeting()
            val popup = shownPopup()
            assertTrue(popup != null && texts(popup).any { it.text.toString() == "会议人数已满" }) // the first resume never ran its checks
        } finally {
            ConfigService.cmdline = null
        }
    }

    @Test
    fun aFreeMeetingsCountdownSitsInItsCard() {
        val a = startInMeeting()
        val countDown = a.findViewById<com.cydelix.meeting.view.MeetingCountDownView>(R_2.id.gnetCountDown)
        countDown.visibility = View.VISIBLE // as the free meeting's end time shows it
        countDown.startCountDown(30 * 60_000L, 10, object : com.cydelix.meeting.view.ClockView.ClockListener {
            override fun onCountDownNotice() {}
            override fun onCountDownFinish() {}
        })
        countDown.updateMeetingCard(3)
        idle()
        val time = a.findViewById<TextView>(R_2.id.count_down_time)
        val cards = a.findViewById<TextView>(R_2.id.count_down_text_dot)
        assertTrue(countDown.width < a.window.decorView.width / 2 && countDown.getChildAt(0).background != null) // the card spanned the screen and took its taps
        assertTrue(time.width > 0 && cards.left >= time.right) // the card count was piled on 29:59
    }

    @Test
    fun aBarrageMeetingSettlesAndShowsItsBar() {
        val a = startInMeeting(setting = """{"conferenceset":{"livingBarrage":{"v":"1"}}}""") // barrage on when the meeting is entered
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS) // the bars hide and the barrage bar shows
        var layouts = 0
        a.findViewById<View>(R_2.id.gnet_live_barrage_layout_ctn).addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> layouts++ }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(0, layouts) // ChatRoomLayout set its params on every layout, so it was laid out again each frame
        val hint = a.findViewById<TextView>(R_2.id.gnet_barrage_tv)
        assertTrue(hint.isShown && hint.width > 0 && hint.text.isNotEmpty()) // 0×0, no words
    }

    @Test
    fun muteAndVideoToggleBothWays() { // the engine reports one's own audio and video back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        cameras()
        ConfigService.cmdline = CmdlineBean.parse("confId=70001&cid=8001&huid=1&userId=1")
        tang.setSelf(IUser(1, "").apply { setRoles(0x04) }) // the host: may unmute itself
        try {
            val a = startInMeeting()
            val bar = a.findViewById<MeetingToolBar>(R_2.id.meetingToolBar)
            fun tap(key: Int): String { bar.getToolItemByKey(key)!!.performClick(); ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); Thread.sleep(600); return texts(bar.getToolItemByKey(key)!!).joinToString { it.text } }
            assertEquals("解除静音", tap(1))
            assertEquals("静音", tap(1)) // kept reading 静音: the engine never told the user's own audio state
            assertEquals("关闭视频", tap(2))
            assertEquals("开启视频", tap(2)) // the video was never marked as shared, so the tap started it again
        } finally {
            ConfigService.cmdline = null
        }
    }

    @Test
    fun beautyFromTheMoreToolsOpensTheBeautyScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        cameras()
        val a = startInMeeting(setting = """{"conferenceset":{"beauty":{"v":"1"}}}""") // the meeting allows beauty
        a.findViewById<MeetingToolBar>(R_2.id.meetingToolBar).getToolItemByKey(6)!!.performClick() // more
        idle()
        val tools = shownPopup()!!.findViewById<GridView>(R_2.id.toolbarMoreGv)
        val beauty = (tools.adapter as ToolMoreAdapter).getDataList().indexOfFirst { it.key == "beautification" }
        assertTrue((tools.adapter as ToolMoreAdapter).getDataList().map { it.key }.toString(), beauty >= 0) // was never offered
        tools.performItemClick(null, beauty, 0) // 美颜
        idle()
        assertEquals(com.cydelix.beauty.ui.BeautyActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
    }

    private fun cameras() = listOf("0" to android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK, "1" to android.hardware.camera2.CameraCharacteristics.LENS_FACING_FRONT).forEach { (id, facing) ->
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CAMERA_SERVICE) as android.hardware.camera2.CameraManager).addCamera(id,
            org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics().also { shadowOf(it).set(android.hardware.camera2.CameraCharacteristics.LENS_FACING, facing) })
    }

    @Test
    fun theMeetingInfosAccessNumbersKeepTheirLanguage() {
        val info = com.google.gson.Gson().fromJson("""{"accessNumbers":{"Zh-cn":[{"area":"Beijing","chooseBySelf":0,"number":"010"}],"En-us":[{"area":"London","chooseBySelf":0,"number":"020"}]}}""", com.cydelix.net.http.resp.bean.MeetingInfoResp2::class.java)
        assertEquals("London" to "Beijing", info.accessNumbers.En.single().area to info.accessNumbers.Zh.single().area) // the lists came crossed
    }

    @Test
    fun theWebLivesBarShowsItsInputAndSends() {
        ConfigService.meetingInfo = com.google.gson.Gson().fromJson("""{"chatUrl":"https://live.example/chat?room=1"}""", com.cydelix.net.http.resp.bean.MeetingInfoResp::class.java) // a live from the web
        BizService.initData(null, null, null) // as the ready screen leaves it: no business template
        try {
            val a = startInMeeting(setting = """{"conferenceset":{"livingBarrage":{"v":"1"}}}""")
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
            val input = a.findViewById<View>(R_2.id.gnet_layout_message_input)
            val switch = a.findViewById<android.widget.ImageView>(R_2.id.gnet_barrage_config_img)
            assertTrue(input.isShown && input.height > 0 && switch.width == switch.height && switch.drawable != null) // input 460×0, switch 0×0 with no image
            assertTrue(a.findViewById<TextView>(R_2.id.gnet_barrage_tv).text.isNotEmpty())
            input.performClick() // the barrage input opens
            idle()
            shownPopup()!!.findViewById<TextView>(R_2.id.gnet_keyboard_edit).text = "hello all"
            shownPopup()!!.findViewById<View>(R_2.id.gnet_keyboard_send).performClick() // handed on to the bar's listener, which closes the input
            idle()
            assertEquals(null, shownPopup())
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertTrue(texts(a.findViewById(R_2.id.gnetLiveBarrage)).any { it.text.toString().contains("hello all") }) // sent to the meeting chat and shown in the barrage
        } finally {
            ConfigService.meetingInfo = null
        }
    }

    @Test
    fun subtitlesShowInAMeetingThatStartsWithThemOn() { // from its screen
        tang.onUserJoined(IUser(2002L, "Bob"))
        val a = startInMeeting(setting = """{"conferenceset":{"subtitles":{"v":"1"}}}""") // the meeting's subtitles are on when it is entered
        fun moreTools(): GridView {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); Thread.sleep(600) // a tap within 500 ms of the last one is dropped (ToolsUtil); a closing popup ends
            a.findViewById<MeetingToolBar>(R_2.id.meetingToolBar).getToolItemByKey(6)!!.performClick() // more
            idle()
            return shownPopup()!!.findViewById(R_2.id.toolbarMoreGv)
        }
        fun subtitleTool(tools: GridView) = (tools.adapter as ToolMoreAdapter).getDataList().withIndex().first { it.value.key == "subtitle" }
        val tools = moreTools()
        assertEquals(a.getString(R_2.string.gnet_subtitle_open), subtitleTool(tools).value.title)
        assertFalse(a.findViewById<View>(R_2.id.gnetMeetingSubtitle).isShown) // an empty subtitle bar lay across the meeting before 开启字幕
        tools.performItemClick(null, subtitleTool(tools).index, 0) // 开启字幕
        idle()
        tang.chatManager.onRecvSttMessage(IChatMessage(1, 2002L, "Bob", 0, "", "{\"action\":\"result\",\"code\":\"0\",\"desc\":\"\",\"sid\":\"s1\",\"data\":" +
            org.json.JSONObject.quote("{\"seg_id\":1,\"cn\":{\"st\":{\"bg\":\"0\",\"ed\":\"0\",\"type\":\"0\",\"rt\":[{\"ws\":[{\"wb\":0,\"we\":0,\"cw\":[{\"w\":\"hello\",\"wp\":\"n\"}]}]}]}}}") + "}", 0)
            .apply { setLang("cn", "") })
        idle()
        val line = texts(a.findViewById(R_2.id.gnetMeetingSubtitle)).first { it.text.toString() == "hello" }
        val at = IntArray(2).also { line.getLocationInWindow(it) }
        assertTrue(line.isShown && line.width > 0) // the subtitle view stayed gone (0×0)
        assertTrue(at[1] >= 0 && at[1] + line.height <= a.window.decorView.height) // its views piled in a layout taller than the screen
        line.performClick(); idle() // the card's edit state: its settings button
        val settings = a.findViewById<View>(R_2.id.gnet_subtitle_btn_setting)
        assertTrue(settings.isShown && settings.width > 0)
        settings.performClick()
        val opened = shadowOf(a).nextStartedActivity
        assertEquals(SubtitleSettingActivity::class.java.name, opened.component!!.className)
        val historySwitch = Robolectric.buildActivity(SubtitleSettingActivity::class.java, opened).setup().get().findViewById<View>(R_2.id.switch_subtitle)
        historySwitch.performClick() // the history on
        idle()
        val row = a.findViewById<androidx.recyclerview.widget.RecyclerView>(R_2.id.recycler_history).getChildAt(0)
        val (user, words) = row.findViewById<TextView>(R_2.id.tv_user) to row.findViewById<TextView>(R_2.id.tv_subtitle)
        assertEquals("Bob" to "hello", user.text.toString() to words.text.toString())
        assertTrue(row.isShown && words.top >= user.bottom) // the history row piled its texts on one another
        historySwitch.performClick() // and off again
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS) // the edit state closes by itself
        assertEquals(a.getString(R_2.string.gnet_subtitle_close), subtitleTool(moreTools()).value.title) // it still offered 开启字幕
        val close = moreTools()
        close.performItemClick(null, subtitleTool(close).index, 0) // 关闭字幕
        idle()
        fun shownLines() = texts(a.findViewById(R_2.id.gnetMeetingSubtitle)).filter { it.isShown && it.text.isNotEmpty() }.map { it.text.toString() }
        assertEquals(emptyList<String>(), shownLines()) // the card kept the last line
        assertFalse(a.findViewById<View>(R_2.id.gnetMeetingSubtitle).isShown) // the screen hides the subtitles that were turned off
        val reopen = moreTools()
        reopen.performItemClick(null, subtitleTool(reopen).index, 0) // 开启字幕 again: the old line does not come back
        idle()
        assertEquals(emptyList<String>(), shownLines())
    }

    @Test
    fun aiSubtitlesTurnedOnShowTheTranslationInTheirCard() { // AI subtitles, from the screen
        tang.onUserJoined(IUser(2002L, "Bob"))
        val a = startInMeeting()
        com.sellelor.common.utils.store.DataStore.put(AISubtitleService.SP_AI_SUBTITLE_CONTENT_TYPE, AISubtitleService.Companion.AISubtitleContentType.DUAL.value) // the user's 双语 of an earlier meeting
        ConfigService.extraInfo = com.cydelix.data.ExtraInfoResp(aiSpeakWorld = 1) // as the ready screen leaves a meeting with AI subtitles
        a.findViewById<MeetingToolBar>(R_2.id.meetingToolBar).getToolItemByKey(6)!!.performClick() // more
        idle()
        val tools = shownPopup()!!.findViewById<GridView>(R_2.id.toolbarMoreGv)
        tools.performItemClick(null, (tools.adapter as ToolMoreAdapter).getDataList().indexOfFirst { it.key == "aiSubtitle" }, 0) // 开启AI字幕
        idle()
        tang.chatManager.onRecvASRTextMessage(IChatMessage(2, 2002L, "Bob", 0, "", com.google.gson.Gson().toJson(AISubtitleTextData(2002L, "Bob", "cn", "en",
            AiLine(1, 0, 0, "ni hao"), AiLine(1, 0, 0, "hello"))), 0).apply { setLang("cn", "en") })
        idle()
        ConfigService.extraInfo = null
        val line = texts(a.findViewById(R_2.id.gnetMeetingAisubtitle)).first { it.text.toString() == "hello" }
        assertTrue(line.isShown && line.width > 0) // nothing showed the card: the service never told the screen AI subtitles started
    }

    @Test
    fun noToolWindowOverAMeetingOfThePublicService() {
        startInMeeting()
        com.cydelix.TangSdkApp.setPrivateDeploymentEnabled(false) // the public service
        com.cydelix.service.ServiceManager.release() // the next meeting starts its services again, as the first did
        com.cydelix.service.ServiceManager.getService(com.cydelix.service.meeting.MeetingService::class.java)
        idle()
        val windows = shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE) as android.view.WindowManager) as org.robolectric.shadows.ShadowWindowManagerImpl
        assertTrue(windows.views.none { it.findViewById<View>(R_2.id.sysInfo) != null }) // the debugging aid's tool window opened over it
    }

    @Test
    fun theHostsRecordingShowsItsStatusAboveTheMeeting() {
        BizService.initData(null, null, null) // no business template
        tang.setSelf(IUser(1, "").apply { setRoles(0x04) }) // the host
        val a = startInMeeting()
        com.cydelix.meeting.vm.RecordViewModel().startRecord(false, false) // the host records
        idle()
        val status = a.findViewById<View>(R_2.id.record_layout)
        assertTrue(status.isShown && a.findViewById<TextView>(R_2.id.record_tip_txt).text == "REC")
        assertTrue(status.width in 1 until a.window.decorView.width / 2) // its tap area lay over the whole meeting
    }

    private fun texts(v: View): List<TextView> = if (v is TextView) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()

    /** The contrast ratio of a colour drawn over an opaque background. */
    private fun contrast(fg: Int, bg: Int): Double {
        val a = Color.alpha(fg) / 255f
        fun mix(f: Int, b: Int) = (f * a + b * (1 - a)).toInt()
        val l1 = Color.luminance(Color.rgb(mix(Color.red(fg), Color.red(bg)), mix(Color.green(fg), Color.green(bg)), mix(Color.blue(fg), Color.blue(bg))))
        val l2 = Color.luminance(bg)
        return (maxOf(l1, l2) + 0.05) / (minOf(l1, l2) + 0.05)
    }

    @Test
    fun handUpFromTheMoreToolsReachesTheServer() { // from its screen
        val server = StandInServer(0).start()
        CydelixMeetingRoutes.handUps.clear()
        try {
            val url = "http://127.0.0.1:${server.port}/"
            TangInterface.setUniformDomain(ServiceHosts(url, url, url)) // the app's custom environment
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO) // the audio opens: a hand goes up only with it
            val a = startInMeeting()
            a.findViewById<MeetingToolBar>(R_2.id.meetingToolBar).getToolItemByKey(6)!!.performClick() // more
            idle()
            shownPopup()!!.findViewById<View>(R_2.id.gnetMeetingHandupButton).performClick()
            idle()
            val dialog = shownPopup() as HandUpDialog
            val raise = dialog.findViewById<TextView>(R_2.id.gnet_handup_collapse_send_btn)
            assertTrue(raise.isShown && raise.width > 0 && raise.text.isNotEmpty())
            dialog.findViewById<View>(R_2.id.gnet_handup_collapse_msg_et).performClick() // the message input opens
            dialog.findViewById<View>(R_2.id.gnet_handup_expand_emoji_iv).performClick()
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS) // the panel shows 100 ms after the keyboard hides
            val emojiPage = dialog.findViewById<View>(R_2.id.gnet_handup_emoji_panel).findViewById<View>(com.sellelor.emoji.R.id.emoji_page_view)
            assertTrue(emojiPage.isShown && emojiPage.height > 0) // the pager's page layout held no emoji_page_view: binding a page threw
            val firstEmoji = emojiPage.findViewById<View>(com.sellelor.emoji.R.id.res_emoji_icon)
            assertTrue(firstEmoji.isShown && firstEmoji.width > 0) // no emoji drawables: every cell was 0×0
            assertEquals("emoji_1f604", a.resources.getResourceEntryName(EmojiResources.drawable.emoji_1f604)) // the id the emoji code names
            dialog.findViewById<View>(R_2.id.gnet_handup_expand_emoji_iv).performClick() // back to the keyboard
            idle()
            val editor = dialog.findViewById<TextView>(R_2.id.gnet_handup_expand_msg_et)
            editor.text = "a question"
            dialog.findViewById<View>(R_2.id.gnet_handup_expand_close_iv).performClick() // back to the bar
            dialog.findViewById<View>(R_2.id.gnet_handup_collapse_msg_helper_iv).performClick() // its more menu
            idle()
            shownPopup()!!.findViewById<View>(R_2.id.gnet_handup_msg_edit_tv).performClick() // 编辑 (only closed the menu)
            idle()
            assertTrue(editor.isShown && editor.text.toString() == "a question")
            raise.performClick()
            val end = System.currentTimeMillis() + 5000
            while (CydelixMeetingRoutes.handUps.isEmpty() && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
            assertEquals("${tang.self.ID()}:1", CydelixMeetingRoutes.handUps.last())
            dialog.findViewById<View>(R_2.id.gnet_handup_collapse_msg_helper_iv).performClick() // the menu, the hand up
            idle()
            shownPopup()!!.findViewById<View>(R_2.id.gnet_handup_msg_clear_tv).performClick() // 清空
            idle()
            assertEquals("[{\"type\":0,\"value\":\"\"}]", tang.handsupManager.getAt(0).Content()) // the host's list kept the old question
        } finally {
            server.stop()
        }
    }

    @Test
    fun theHostsLiveStartsAfterTheCountdown() { // from its screen
        ConfigService.cmdline = CmdlineBean.parse("confId=70001&cid=8001&huid=1&userId=1&live=1") // a meeting with live, as the ready screen leaves it (no umsUserId)
        tang.setSelf(IUser(1, "").apply { setRoles(0x04) }) // the host
        try {
            val a = startInMeeting()
            ShadowChoreographer.setPaused(true) // frames wait for the clock, else one idle runs the whole countdown
            val live = a.findViewById<View>(R_2.id.gnetLiveButton)
            assertTrue(live.isShown && live.width > 0) // the host of a meeting with live sees its button
            live.performClick()
            val end = System.currentTimeMillis() + 5000 // the live rights come back from the server first
            while (shownPopup() !is CountTimeDialog && System.currentTimeMillis() < end) { Thread.sleep(20); idle() }
            val countdown = shownPopup() as CountTimeDialog
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
            val number = countdown.findViewById<TextView>(R_2.id.count_time_text)
            assertEquals("3", number.text.toString())
            assertTrue(number.isShown && number.width > 0)
            assertFalse(LiveViewModel().isLiveEnable())
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS) // the countdown ends and live starts
            assertTrue(LiveViewModel().isLiveEnable())
        } finally {
            ConfigService.cmdline = null
        }
    }
}
