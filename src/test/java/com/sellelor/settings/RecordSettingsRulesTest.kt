package com.sellelor.settings

import android.app.Application
import com.google.gson.Gson
import com.sellelor.account.UserManager
import com.sellelor.account.api.response.config.Config as AccountConfig
import com.sellelor.settings.bean.ConfigData
import com.sellelor.settings.bean.base.SettingItem
import com.sellelor.settings.bean.setting.meeting.MeetingRecord
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The record settings of an account with AI summary: the hot-word row stands on its own. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["sandbox.sbase.recordsettings"])
class RecordSettingsRulesTest : SellelorSignedInBase() {
    @Test
    fun hotWordsItemTakesNothingFromTheVideoStandardSetting() {
        QSSettingSDK.init(app, settingsConfiguration = SettingsConfiguration(delayLoadingFromServer = true))
        UserManager.updateAccount { it?.config = Gson().fromJson("{\"userproperty\":{\"aiSummary\":1}}", AccountConfig::class.java) } // the account offers AI summary
        val record = MeetingRecord().apply {
            configData = Gson().fromJson("{\"conferenceset\":{\"showRecord\":{\"v\":\"1\"},\"aiSummary\":{\"v\":\"1\"}," +
                "\"videoStandardSet\":{\"v\":\"2\",\"l\":true}}}", ConfigData::class.java)
        }
        val hotWords = record.settings.map { it as SettingItem }.single { it.key == "hotWords" }
        assertTrue(hotWords.value2.isNullOrEmpty()) // was "2", the video standard's value
        assertTrue(!hotWords.disableClick) // the video standard's admin lock greyed the hot-word row
    }
}
