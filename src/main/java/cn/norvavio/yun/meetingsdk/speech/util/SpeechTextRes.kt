/*
 * Picks one of two string resources depending on CommonApp.isDefMixXy(): it returns the second id
 * when that check is true and the first id otherwise.
 */
package cn.norvavio.yun.meetingsdk.speech.util

import androidx.annotation.StringRes
import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meetingbase.util.AppUtil

object SpeechTextRes {

    @JvmStatic
    @StringRes
    fun select(@StringRes defaultRes: Int, @StringRes mixXyRes: Int): Int {
        return if (CommonApp.isDefMixXy()) mixXyRes else defaultRes
    }

    /**
     * Resolves the chosen id through AppUtil.getString, so callers get the text instead of the id.
     */
    @JvmStatic
    fun getString(@StringRes defaultRes: Int, @StringRes mixXyRes: Int): String {
        return AppUtil.getString(select(defaultRes, mixXyRes))
    }
}
