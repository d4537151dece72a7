/*
 * Shortens search snippets marked with <em>…</em> so the first highlighted keyword fits in a line
 * of a given character count, and turns the marks into colored font tags. The first <em> offset in
 * the tagged string is compared with lengths of the tag-free text; because <em> is the first tag,
 * offsets up to it match in both. Each front cut lands at or before <em>, so tags are not split.
 * buildHighlightSpanned returns a Spanned, trimAroundHighlight the trimmed tagged string, and
 * computeTrimStart the front-cut offset.
 */
package app.text

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.annotation.ColorInt
import com.norvavio.woa.lib.wlog.WLog
import kotlin.math.max

object HighlightTextHelper {

    private fun wrapEmWithColor(src: String, @ColorInt color: Int): String {
        // Only the low 24 bits are kept, so alpha is dropped: 0x80FF0000 becomes "#FF0000".
        val colorStr = String.format("#%06X", 0xFFFFFF and color)
        return src.replace("<em>".toRegex(), "<font color=\"" + colorStr + "\">")
            .replace("</em>".toRegex(), "</font>")
    }

    fun stripEmTags(highlightStr: String?): String {
        // Null and empty input both give an empty string.
        if (highlightStr.isNullOrEmpty()) return ""
        return highlightStr.replace("<em>".toRegex(), "").replace("</em>".toRegex(), "")
    }

    /**
     * Parses first, then keeps y - 1 characters and appends "...": with y = 10, a 15-character
     * text becomes its first 9 characters plus "...". The cast requires Html.fromHtml to have
     * returned a SpannableStringBuilder.
     */
    private fun truncateSpanned(y: Int,highlight: String,colorInt: Int): Spanned{
        val spann = Html.fromHtml(wrapEmWithColor(highlight, colorInt))
        var spanned : SpannableStringBuilder ?= spann as SpannableStringBuilder
        if (spanned!!.length > y - 1){
            spanned = spanned.delete(y - 1 , spanned.length).append("...")
        }
        return spanned!!
    }

    /**
     * 对keyword进行高亮
     */
    fun buildHighlightSpanned(highlight: String, y: Int,colorInt: Int): Spanned {
        // When either tag is missing or the tags are under four apart, the whole string counts as
        // the keyword; enLength is where the keyword ends in the tag-free text.
        var start = highlight.indexOf("<em>")
        var end = highlight.indexOf("</em>")
        var keyword = if (end - start >= 4) highlight.substring(start + 4, end) else highlight
        var keywordLength = keyword.length
        var enLength = start + keyword.length
        val sourceText = highlight.replace("<em>".toRegex(), "").replace("</em>".toRegex(), "")

        //keyword结束位置未超出长度限制，直接截断末尾
        if (enLength < y) {
            // The keyword ends before the limit, so only the tail is shortened.
            return truncateSpanned(y, highlight, colorInt)
        }

        // The keyword starts past the limit, so the front is dropped. If more than y characters
        // follow the keyword's start, one character before the keyword is kept; otherwise enough
        // earlier text is kept to fill y - 1 characters. Example: y = 10, plain length 25, start
        // 20: 25 - 20 = 5 is not above 10, so the cut is 20 - 5 + 1 = 16, leaving characters 16 to
        // 24.
        return if (start > y) {        //情况五， keyword前面的(highStart位置)字符串长度要大于ellipsize长度，直接从前截取eliipsize

            var sourceTextStart: Int
            val index = StringBuilder(highlight)
            //情况六， keyword后面的字符串的长度要大于eliipsize长度，直接从start位置截取eliipsize
            sourceTextStart = if (sourceText.length - start > y) {
                Math.max(start - 1, 0)
            } else {
                //情况六， keyword后面的字符串的长度不大于eliipsize长度，以原始字符串长度为终点位置截取eliipsize，起点位置为(eliipsize长度 - (原始字符串长度 - start位置)
                Math.max(start - max(y - (sourceText.length - start), 1) + 1, 0)
            }
            Html.fromHtml(wrapEmWithColor("..." + index.substring(sourceTextStart), colorInt))
        } else {        //<em>开始位置没超出ell长度限制，情况七
            val index = StringBuilder(highlight)
            // i is half the room left beside the keyword. With y = 10 and a 4-character keyword, i
            // is 3, and the default cut start + 1 - i keeps a few characters before it. For
            // example, start 8 and plain length 30 cut at 6, with "..." in front.
            val i = (y - keywordLength) / 2
            var startPos = if (start + 1 + keyword.length > i) start + 1 + keyword.length - i - keywordLength else 0
            //keyword后面到末尾的字符长度不超过布局长度
            startPos = if (sourceText.length - start <= y) {
                //情况8
                if (sourceText.length - start <= keywordLength + i) {
                    // When little text follows the keyword, the window is anchored to the end of
                    // the text instead.
                    sourceText.length - y + 1
                } else {
                    //不属于情况8，情况9
                    start - i
                }
            } else {
                startPos
            }
            // Clamping to start keeps <em> whole even when i is negative because the keyword is
            // longer than y.
            startPos = if (startPos <= start) startPos else start
            val keywordStart = if (startPos > -1) index.substring(startPos) else highlight
            // "..." is added only when characters were removed; a negative position leaves the
            // string whole.
            Html.fromHtml(wrapEmWithColor(if (startPos > 0) "..." + keywordStart else keywordStart, colorInt))
        }
    }

    /**
     * 返回裁剪后的高亮片段，以实现“首尾省略”效果。
     * @param highlight 当前高亮片段
     * @param charactersCanShowALine 该片段在一行中预计能完整显示的最大字符数
     * @return 裁剪后的片段，前面被裁掉时以"..."开头。如果无需裁剪，返回原片段。
     */
    fun trimAroundHighlight(highlight: String, charactersCanShowALine: Int): String {
        // Same windowing as buildHighlightSpanned, but the tagged text is returned. When the
        // keyword ends at or before the limit the string is returned unchanged, with no tail cut.
        // A keyword starting exactly at the limit goes to the front-cut branch.
        var result = highlight
        //处理情况一，开始位置
        val currentStart = highlight.indexOf("<em>")
        val currentEnd = highlight.indexOf("</em>")
        val keyword = if (currentEnd - currentStart >= 4) highlight.substring(currentStart + 4, currentEnd) else highlight
        val keywordLength = keyword.length
        //keyword在原始字符串中的结束位置
        val keywordEnd = currentStart + keyword.length
        val sourceText = highlight.replace("<em>".toRegex(), "").replace("</em>".toRegex(), "")

        var start = 0
        var currentStart_ = currentStart
        //<em>开始位置超出了最大像素限制，进行第四步
        if (keywordEnd > charactersCanShowALine) {
            if (currentStart_ < charactersCanShowALine) {        //<em>开始位置没超出ell长度限制，情况七
                WLog.log("View", "highlight, charactersCanShowALine: $charactersCanShowALine")
                // Unlike buildHighlightSpanned, the room beside the keyword is clamped at zero
                // before halving.
                val fitStartIndex = max(charactersCanShowALine - keywordLength, 0) / 2
                val titleStart = currentStart_ + 1 + keyword.length
                var fitEndIndex = if (titleStart > fitStartIndex) titleStart - fitStartIndex - keywordLength else 0
                fitEndIndex = if (sourceText.length - currentStart_ <= charactersCanShowALine) {
                    if (sourceText.length - currentStart_ <= keywordLength + fitStartIndex) {
                        sourceText.length - charactersCanShowALine + 1
                    } else {
                        currentStart_ - fitStartIndex
                    }
                } else {
                    fitEndIndex
                }
                start = if (fitEndIndex <= currentStart_) fitEndIndex else currentStart_
                if (start > -1) {
                    result = result.substring(start)
                }
                if (start > 0) {
                    result = "...$result"
                }
            } else {
                var startPos = 0
                // endPos is the number of characters after the keyword start, minus one. Example:
                // limit 10, plain length 25, start 20 gives endPos 4, so the cut is 20 - 6 + 1 =
                // 15, and the last 10 plain characters follow "...".
                val endPos = sourceText.length - currentStart_ - 1
                //情况五， keyword前面的(start位置)字符串长度要大于charactersCanShowALine长度，直接从前截取substring
                if (endPos > charactersCanShowALine) {
                    currentStart_--
                    startPos = max(currentStart_, 0)
                } else {
                    startPos = currentStart_ - max(charactersCanShowALine - endPos, 1) + 1
                }
                // This branch always prefixes "...", even when startPos is 0.
                result = "...${highlight.substring(startPos)}"
            }
        }
        
        return result
    }

    /**
     * 计算裁剪起始位置（保持与 trimAroundHighlight 相同逻辑）
     */
    fun computeTrimStart(highlight: String, charactersCanShowALine: Int): Int {
        // 处理情况一，开始位置
        val currentStart = highlight.indexOf("<em>")
        val currentEnd = highlight.indexOf("</em>")
        // The keyword falls back to the whole string when either tag is missing or the tags are
        // misordered or too close.
        val keyword = if (currentStart < 0 || currentEnd < 0 || currentEnd - currentStart < 4 || currentEnd >= highlight.length) {
            highlight
        } else {
            highlight.substring(currentStart + 4, currentEnd)
        }

        val keywordLength = keyword.length
        val keywordEnd = currentStart + keyword.length
        val sourceText = highlight.replace("<em>".toRegex(), "").replace("</em>".toRegex(), "")

        // A result of 0 means nothing is cut from the front.
        if (keywordEnd <= charactersCanShowALine) return 0

        var currentStart_ = currentStart
        var start = 0
        // <em>开始位置没超出最大长度限制
        if (currentStart_ < charactersCanShowALine) {
            WLog.log("View", "highlight, charactersCanShowALine: $charactersCanShowALine")
            val fitStartIndex = max(charactersCanShowALine - keywordLength, 0) / 2
            val titleStart = currentStart_ + 1 + keyword.length
            var fitEndIndex = if (titleStart > fitStartIndex) titleStart - fitStartIndex - keywordLength else 0
            fitEndIndex = if (sourceText.length - currentStart_ <= charactersCanShowALine) {
                if (sourceText.length - currentStart_ <= keywordLength + fitStartIndex) {
                    sourceText.length - charactersCanShowALine + 1
                } else {
                    currentStart_ - fitStartIndex
                }
            } else {
                fitEndIndex
            }
            start = if (fitEndIndex <= currentStart_) fitEndIndex else currentStart_
            // A negative cut position, as when a tag is missing, is reported as 0.
            if (start > -1) return start
            return 0
        } else {
            var startPos = 0
            val endPos = sourceText.length - currentStart_ - 1
            if (endPos > charactersCanShowALine) {
                currentStart_--
                startPos = currentStart_
            } else {
                startPos = currentStart_ - max(charactersCanShowALine - endPos, 1) + 1
            }
            return startPos
        }
    }
}
