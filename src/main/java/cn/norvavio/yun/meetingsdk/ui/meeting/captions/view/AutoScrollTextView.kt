/*
 * Shows live captions by caching recent transcript results and rendering their concatenated text.
 * Results that share an `sn` with a cached entry replace that entry in place. The text shown is
 * either the original or the translated field of each entry, depending on the caller. `clearText`
 * empties both the text and the cache and hides the scroll parent registered through
 * `setScrollParent`. Line height is fixed at 18dp when the view is constructed.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.captions.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatTextView

import cn.norvavio.yun.meeting.common.captions.websocket.bean.TranscriptBean
import cn.norvavio.yun.meeting.common.captions.websocket.bean.TranscriptResultData
import cn.norvavio.yun.meetingbase.util.DimensUtil

class AutoScrollTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Only used by `clearText` to hide the parent; if it was never set, nothing is hidden.
     */
    private var scrollView: ScrollView? = null

    private var lastChangeResult = ""

    /**
     * Entries are kept in arrival order, which is the order their text is joined for display.
     */
    private val cacheText = mutableListOf<TranscriptResultData>()

    // 缓存字幕显示的行数
    private val cacheTextLinesLimit = 10

    init {
        val lineHeightDp = 18
        lineHeight = DimensUtil.dp2px(context, lineHeightDp.toFloat())
    }

    /**
     * 移除句子开头的标点符号和空格
     * 支持中文和外文标点符号
     * @param input 输入字符串
     * @return 移除开头标点符号后的字符串
     */
    private fun removePunctuationAtStart(input: String?): String {
        // Null or empty input yields an empty string.
        if (input.isNullOrEmpty()) return ""
        
        // 正则表达式匹配开头的所有标点符号和空格（包括中文和外文标点）
        // 中文标点：，。！、？；（）《》
        // 外文标点：,.!?;:'"()[]{}<>
        // 空格：所有空格字符
        val punctuationRegex = Regex("^[\\s \\uff0c\\u3002\\uff01\\u3001\\uff1f\\uff1b\\uff08\\uff09\\u300a\\u300b.,!?;:'\"()\\[\\]{}<>]+")
        
        // Only the leading run is removed; for example "，。Hello, world" becomes "Hello, world",
        // and inner punctuation stays.
        val result = punctuationRegex.replace(input, "")
        
        Log.d(TAG, "removePunctuationAtStart | src=$input | result=$result")
        
        return result
    }

    fun clearText() {
        Log.d(TAG, "clearText")
        lastChangeResult = ""
        text = ""
        cacheText.clear()
        scrollView?.visibility = View.GONE
    }

    fun setScrollParent(parent: ScrollView) {
        this.scrollView = parent
    }

    fun updateText(item: TranscriptResultData, isTranslate: Boolean) {
        updateTextDelay(item, isTranslate)
    }

    private fun updateTextDelay(changeResult: TranscriptResultData, translate: Boolean) {
        // A null payload is dropped without changing the cache. A payload of another type would
        // make the cast throw.
        val newItem = changeResult.data as TranscriptBean? ?: return
        // The check is strictly greater than 10, so the cache grows to 11 entries. The next update
        // then clears it and keeps only the incoming result, even if that result's `sn` matched an
        // old entry.
        if (cacheText.size > cacheTextLinesLimit) {
            cacheText.clear()
            Log.e(TAG, "updateText | cacheText.clear()")
            cacheText.add(changeResult)
        } else {
            // Set when a cached entry has the same `sn`. That entry's data is overwritten, so a
            // revised partial sentence keeps its position instead of being appended again.
            var isNew = false
            cacheText.forEach {
                val curItem = it.data as TranscriptBean?
                if (curItem != null && newItem.sn == curItem.sn) {
                    isNew = true
                    it.data = newItem
                }
            }
            if (!isNew) {
                cacheText.add(changeResult)
            }
        }
        if (cacheText.isEmpty()) {
            Log.e(TAG, "updateText | cacheText.isEmpty()")
            return
        }
        val result = StringBuilder()
        cacheText.forEach {
            // The translation uses `dst` and the original uses `text`. A null field adds nothing
            // to the joined string.
            if (translate) {
                val curItem = it.data as TranscriptBean?
                result.append(curItem?.dst ?: "")
            } else {
                val curItem = it.data as TranscriptBean?
                result.append(curItem?.text ?: "")
            }
        }
        // Stripping is applied to the whole joined string. If nothing remains, for example when
        // the only entry is "，", the previously shown text is left unchanged.
        val curResult = removePunctuationAtStart(result.toString())
        if (!TextUtils.isEmpty(curResult)) {
            text = curResult
            scrollToBottom()
        }
    }

    private fun scrollToBottom() {
    }

    companion object {
        const val TAG = "AutoScrollTextView2"
    }
}
