/*
 * Checks two subtitle paths. SubtitleViewModel is fed speech-to-text chat messages through
 * onRecvSttMessage, and AISubtitleViewModel is fed assistant text messages through
 * onRecvASRTextMessage. Both kinds of message are built by helpers and pushed through tang's chat
 * manager, and idle() runs the queued posts before LiveData is read. The language tests set the
 * ASR server info on tang and clear it at their end. Two tests open language list screens from a
 * bare activity, lay out the RecyclerView by hand and click rows.
 */
package com.cydelix.meeting.subtitle

import com.cydelix.meeting.InMeetingJobBase
import com.cydelix.meeting.aisubtitle.SubtitleData as AiLine
import com.tang.meetingsdk.IChatMessage
import com.tang.meetingsdk.IUser
import com.cydelix.meeting.aisubtitle.AISubtitleTextData
import com.cydelix.meeting.aisubtitle.AISubtitleViewModel
import com.google.gson.Gson
import com.cydelix.config.MeetingSyncConfig
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.service.ConfigService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.tangmeeting.R
import com.cydelix.meeting.aisubtitle.AISubtitleLangListActivity
import com.cydelix.meeting.aisubtitle.AISubtitleLangViewModel
import com.cydelix.meeting.aisubtitle.AISubtitleSelectDialog
import com.sellelor.common.popup.GNetPopup
import android.view.View
import android.widget.TextView

/** Subtitles: subtitles on, a speaker's recognised words show under its name and go to the history. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, instrumentedPackages = ["sandbox.cydelixmeeting"])
class SubtitleJobTest : InMeetingJobBase() {

    /**
     * Builds an STT message from user 2002 "Bob" whose data field is a quoted JSON string holding
     * one word. A final line gets type "0" and a non-final one type "1", so stt("hel", false)
     * carries "1". JSONObject.quote is used because the payload nests one JSON document inside a
     * string field.
     */
    private fun stt(text: String, final: Boolean) = IChatMessage(1, 2002L, "Bob", 0, "", "{\"action\":\"result\",\"code\":\"0\",\"desc\":\"\",\"sid\":\"s1\",\"data\":" +
        org.json.JSONObject.quote("{\"seg_id\":1,\"cn\":{\"st\":{\"bg\":\"0\",\"ed\":\"0\",\"type\":\"${if (final) 0 else 1}\",\"rt\":[{\"ws\":[{\"wb\":0,\"we\":0,\"cw\":[{\"w\":\"$text\",\"wp\":\"n\"}]}]}]}}}") + "}", 0)
        .apply { setLang("cn", "") }

    @Test
    fun spokenWordsShowAsSubtitlesOfTheSpeaker() {
        tang.onUserJoined(IUser(2002L, "Bob"))
        // the "more" tools offer subtitles (开启字幕) only in a meeting whose subtitles are on
        assertFalse(MeetingControlViewModel().getMoreToolBarConfig().isSubtitleEnable)
        (ConfigService.meetingSyncConfig ?: MeetingSyncConfig().also { ConfigService.meetingSyncConfig = it }).subtitles = 1
        assertTrue(MeetingControlViewModel().getMoreToolBarConfig().isSubtitleEnable)
        val vm = SubtitleViewModel()
        val history = mutableListOf<List<SubtitleData>>()
        // Each history post is copied with toList, so every entry keeps what was posted at that
        // moment.
        vm.subtitleHistoryResult.observeForever { history.add(it.toList()) }

        tang.chatManager.onRecvSttMessage(stt("ignored", false)) // subtitles still off
        idle()
        // Before startSubtitle, a message that arrives shows nothing.
        assertTrue(vm.subtitleShowResult.value.isNullOrEmpty())

        vm.startSubtitle() // no allowed languages set: it translates into the default "cn", final lines only
        tang.chatManager.onRecvSttMessage(stt("hel", false))
        idle()
        // The non-final "hel" shows nothing, and only the final "hello" reaches the show list and
        // the history.
        assertTrue(vm.subtitleShowResult.value.isNullOrEmpty())
        tang.chatManager.onRecvSttMessage(stt("hello", true))
        idle()
        assertEquals("hello", vm.subtitleShowResult.value!!.single().message)
        // The history pairs the sender's nickname, Bob, with the recognised text.
        assertEquals(listOf("Bob" to "hello"), history.last().map { it.nickname to it.message })
    }

    @Test
    fun anEnglishDeviceSpeaksEnglishByDefault() {
        // The server info is set for the language lookups and cleared with empty strings at the
        // end, so later tests start without it.
        tang.SetASRServerInfo("wss://asr.service.example", "k1")
        tang.sttManager.SetAllowedLanguages(listOf("cn", "en")) // the meeting's allowed languages
        // Languages are reported by display name here, not by their codes.
        val vm = SubtitleViewModel()
        assertEquals("English", vm.getSourceLang()) // "en-US" was read as a language of its own: always 中文
        tang.SetASRServerInfo("", "")
    }

    @Test
    fun theAllowedLanguagesTranslateFromTheFirstIntoTheSecond() {
        tang.SetASRServerInfo("wss://asr.service.example", "k1")
        val vm = SubtitleViewModel()
        vm.setAllowLang(listOf("cn", "en")) // as the allowed-languages screen confirms 中文 + English
        assertEquals("中文" to "English", vm.getSourceLang() to vm.getTranslateLang()) // translated into 中文, its own language
        tang.SetASRServerInfo("", "")
    }

    @Test
    fun aiSubtitlesShowTheAssistantsTranslationOfTheSpeaker() {
        tang.onUserJoined(IUser(2002L, "Bob"))
        val vm = AISubtitleViewModel()
        vm.startSubtitle() // target language "system": English ("en") here; it was always "en-US", the list has no such code
        // Builds an assistant message with the source text "ni hao" and the given target text. Its
        // status and its target language dst default to "en", and setLang carries the same
        // language pair.
        fun asr(text: String, status: Int, dst: String = "en") = IChatMessage(2, 2002L, "Bob", 0, "", Gson().toJson(
            AISubtitleTextData(2002L, "Bob", "cn", dst, AiLine(status, 0, 0, "ni hao"), AiLine(status, 0, 0, text))), 0)
            .apply { setLang("cn", dst) }

        tang.chatManager.onRecvASRTextMessage(asr("hallo", 1, "de-DE")) // another target language: not shown
        tang.chatManager.onRecvASRTextMessage(asr("hello", 1))
        idle()
        // single() shows that the de-DE line was dropped and only the "en" line is shown.
        val line = vm.subtitleDataResult.value!!.single()
        // message holds the translated text and srcMessage the source text.
        assertEquals("hello" to "ni hao", line.message to line.srcMessage)
    }

    @Test
    fun anAiLineCutOffByStoppingKeepsItsPlaceInTheHistory() {
        tang.onUserJoined(IUser(2002L, "Bob"))
        val vm = AISubtitleViewModel()
        vm.startSubtitle()
        fun asr(text: String, status: Int) = IChatMessage(2, 2002L, "Bob", 0, "", Gson().toJson(
            AISubtitleTextData(2002L, "Bob", "cn", "en", AiLine(status, 0, 0, "ni hao"), AiLine(status, 0, 0, text))), 0)
            .apply { setLang("cn", "en") }
        tang.chatManager.onRecvASRTextMessage(asr("good", 0)) // not final yet
        idle()
        // Stopping while "good" is still non-final, then starting again, must keep that line in
        // the history ahead of the new one.
        vm.stopSubtitle()
        vm.startSubtitle()
        tang.chatManager.onRecvASRTextMessage(asr("see", 0))
        // "see" at status 0 and "see you" at status 1 end as one history line, so the history
        // holds two lines, not three.
        tang.chatManager.onRecvASRTextMessage(asr("see you", 1))
        idle()
        assertEquals(listOf("good", "see you"), vm.getHistorySubtitle().map { it.message })
    }

    @Test
    fun aLanguageChosenInTheSubtitleLanguageListIsReturned() {
        tang.SetASRServerInfo("wss://asr.service.example", "k1") // the login's speech server, as JoinService hands it on
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Opens the list for LANG_2 with the current "zh-CN" and 2, then builds the activity from
        // the intent that the host started.
        SubtitleLangListActivity.start(host, SubtitleLangListActivity.SubtitleLangListTarget.LANG_2, "zh-CN", 2)
        val list = Robolectric.buildActivity(SubtitleLangListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()
        val rows = list.findViewById<RecyclerView>(R.id.recycler_self) // binding a row threw: the row layout had no cv_bg
        // The list is measured and laid out by hand at 1080x1920 so that its rows exist as
        // children before they are read.
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        assertEquals(listOf("未选择", "中文", "English"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }) // the speech server reported none; 中文 was listed as "zh"
        tang.SetASRServerInfo("", "")
        rows.getChildAt(0).performClick() // 未选择
        // The first row returns an empty selection under RESULT_LANG_SELECTED.
        assertEquals("", shadowOf(list).resultIntent.getStringExtra(SubtitleLangListActivity.RESULT_LANG_SELECTED))
    }

    @Test
    fun aLanguageChosenInTheAiSubtitleListIsApplied() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val vm = AISubtitleLangViewModel()
        // The dialog gets the view model and the current "zh", and its lambda receives the
        // language to open the list with.
        val dialog = AISubtitleSelectDialog(host, vm, "zh") { // its row opens the list as SubtitleLangSourceAction does
            AISubtitleLangListActivity.start(host, AISubtitleLangListActivity.SubtitleLangListTarget.TARGET_SOURCE_NO_AUTO, it)
        }
        GNetPopup.Builder(host).isDestroyOnDismiss(true).asCustom(dialog).show()
        idle()
        // Clicking the your-language row runs the lambda, which starts the list activity from
        // host.
        dialog.findViewById<View>(R.id.cl_aisubtitle_your_lang).performClick()
        val list = Robolectric.buildActivity(AISubtitleLangListActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()
        val rows = list.findViewById<RecyclerView>(R.id.recycler_self) // no rows: the assistant reported no languages
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        // Row 1 is English, and the pick reaches vm only once the dialog is confirmed, where it
        // reads back as "en".
        rows.getChildAt(1).performClick() // English
        idle()
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals("en", vm.getSourceLang())
    }
}
