/*
 * Decides whether a caption result should be shown and whether two speaker ids belong to the same
 * user. isValidResult treats a TranscriptResultData as a translation when its type is
 * "onResultTranslated", asks checkValidData which lines the captions config allows, then requires
 * the matching text to be non-empty. The config is read again from the engine's captions plugin on
 * every access, so a change applies to the next result; with no engine or plugin it is null and
 * only source text passes.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.captions

import android.text.TextUtils

import cn.norvavio.yun.meeting.common.captions.config.CaptionsConfig
import cn.norvavio.yun.meeting.common.captions.websocket.bean.TranscriptResultData
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine

class CaptionViewModel(private val mEngine: IMeetingEngine?) {

    companion object {
        const val TAG = "CaptionViewModel"
    }

    private val captionsConfig: CaptionsConfig?
        get() = mEngine?.meetingCaptionsPlugin?.captionsConfig

    /**
     * Which caption lines may show a result: the source text, the translation, or both.
     */
    data class ShowResult(val needShowSourceText: Boolean, val needShowTranslate: Boolean)

    /**
     * Equal raw ids match without a lookup; differing ids are parsed as integers, resolved to
     * users through DataEngine, and match when their combUserUniqueKey values are equal. A
     * non-numeric id throws inside the try and yields false.
     */
    fun isSameUser(newUid: String?, oldUid: String?): Boolean {
        // 判空
        if (TextUtils.isEmpty(newUid) || TextUtils.isEmpty(oldUid)) {
            return false
        }
        if (TextUtils.equals(newUid, oldUid)) {
            return true
        } else {
            try {
                val newUserUniqueKey =
                    DataEngine.dataHelper.getUserWithAgoraUserID(Integer.parseInt(newUid!!))?.combUserUniqueKey
                val oldUserUniqueKey =
                    DataEngine.dataHelper.getUserWithAgoraUserID(Integer.parseInt(oldUid!!))?.combUserUniqueKey
                if (AppUtil.isDebug()) {
                    LogUtil.d(
                        TAG,
                        "isSameUser | newUniqueKey=$newUserUniqueKey | oldUniqueKey=$oldUserUniqueKey"
                    )
                }
                return TextUtils.equals(newUserUniqueKey, oldUserUniqueKey)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * Any exception from reading the config or the data counts as invalid.
     */
    fun isValidResult(result: TranscriptResultData): Boolean {
        try {
            val isTranslateResult = TextUtils.equals(result.type, "onResultTranslated")
            if (!isValidData(result)) {
                return false
            }

            if (isTranslateResult) {
                return !TextUtils.isEmpty(result.data?.dst)
            } else {
                return !TextUtils.isEmpty(result.data?.text)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Picks the ShowResult flag that matches the result's own kind: needShowTranslate for
     * translations, needShowSourceText otherwise.
     */
    private fun isValidData(result: TranscriptResultData): Boolean {
        val isTranslateResult = TextUtils.equals(result.type, "onResultTranslated")
        if (isTranslateResult) {
            LogUtil.d(
                TAG,
                "isValidData | isTranslateResult"
            )
        }
        val showResult = checkValidData(result)
        return if (isTranslateResult) {
            showResult.needShowTranslate
        } else {
            showResult.needShowSourceText
        }
    }

    /**
     * In bilingual mode every result passes. With a translate type set, a recognition result is
     * source text only when its fr equals that type; otherwise it is flagged for the translation
     * line.
     */
    fun checkValidData(item: TranscriptResultData): ShowResult {
        //双语显示需要显示两行字
        val isShowTranslate = captionsConfig?.isShowTranslate ?: false
        if (isShowTranslate) {
            return ShowResult(true, true)
        }
        //单语显示对类型翻译进行过滤
        if (captionsConfig?.hasSetTranslateType() == true) {
            // 本次是翻译的结果还是识别结果
            val isTranslateResult = TextUtils.equals(item.type, "onResultTranslated")
            // With translateType "B": to "A" gives (true, false); to "B" with fr "B" also gives
            // (true, false); to "B" with fr "A" gives (false, true), the only case where
            // isValidData accepts a translation.
            if (isTranslateResult) {
                val translateType = captionsConfig?.translateType
                val isValidToType = translateType == item.data?.to
                val isValidFrType = item.data?.fr == item.data?.to
                val show = if (!isValidToType) true else isValidFrType
                return ShowResult(show, !show)
            } else {
                val translateType = captionsConfig?.translateType
                val isValidType = translateType == item.data?.fr
                return ShowResult(isValidType, !isValidType)
            }
        }
        // With neither bilingual mode nor a translate type, only source text shows, so every
        // translation result is rejected.
        return ShowResult(true, false)
    }

}
