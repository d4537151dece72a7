/*
 * Shows a search keyword with highlighted spans, shortened to the number of characters that fit
 * the view's width. setHighlightStr stores the raw keyword and an em-tag-stripped copy, then
 * highlights once using an estimated limit. onMeasure sizes the view from the stripped keyword and
 * recomputes charLimit, and onLayout then re-applies the highlight, or the ellipsised at-all text,
 * once a real width exists. charLimit, offset, atAllMode and the keyword fields are shared across
 * these calls. clearState resets all of them except charLimit and viewWidth.
 */
package com.norvavio.woa.lib.wui.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.norvavio.woa.lib.wlog.WLog
import com.norvavio.woa.lib.wui.R
import density.AppRuntime
import density.DensityUtils2
import app.text.HighlightTextHelper
import app.text.HtmlTextHelper
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 高亮搜索结果的TextView. 当setHighlightStr()后，高亮显示keyword。
 *  - 所在View需要有宽度，否则不显示高亮字体
 */
class SearchHighlightTextView : AppCompatTextView {
    var keywordHighlightColor = Color.BLUE
    private var keyword: String? = null
    private var processedKeyword: String? = null
    /**
     * Number of characters subtracted from charLimit when trimming; setHighlightStr and clearState
     * reset it to 0.
     */
    private var offset = 0
    @DrawableRes
    private var highlightIconRes: Int? = null

    // 需要全部显示的高亮串. See onLayout()
    private var atAllText: CharSequence? = null

    // 是否需要全部显示高亮信息.
    private var atAllMode = false

    // 可显示的最大字数. See onMeasure()
    private var charLimit = 6

    // onLayout()时更新的View宽度
    private var viewWidth = -1

    constructor(context: Context) : super(context) {
        init()
    }

    fun setHighlightStr(highlightStr: String) {
        // Passing the same keyword again is ignored, so state is not reset and the text is not
        // trimmed again.
        if (TextUtils.equals(highlightStr, keyword)) return
        clearState()
        keyword = highlightStr
        processedKeyword = HighlightTextHelper.stripEmTags(highlightStr)
        // Before the first layout viewWidth is -1, so the limit is the keyword length (at least
        // 1); after layout it is the view width expressed in characters.
        charLimit = computeCharLimit(processedKeyword ?: "")
        offset = 0
        highlightIconRes = null
        highlightKeyword(0)
    }

    fun setAtAllHighlightStr(text: CharSequence) {
        atAllText = text
        // Only sets the text here; the ellipsised form is applied in onLayout, and only while a
        // processed keyword from setHighlightStr is still present.
        atAllMode = true
        setText(text)
    }

    fun setHighlightStrNotFocus(highlightStr: String) {
        // Clearing the keyword state stops later layouts from overwriting this text with a trimmed
        // highlight.
        clearState()
        text = HtmlTextHelper.highlightToSpanned(highlightStr, keywordHighlightColor)
    }

    fun setHighlightStrForEmail(highlightStr: String) {
        clearState()
        text = HtmlTextHelper.highlightToSpanned(highlightStr, keywordHighlightColor)
    }

    fun clearState() {
        keyword = null
        processedKeyword = null
        offset = 0
        highlightIconRes = null
        atAllMode = false
        atAllText = null
    }

    private fun init() {
        keywordHighlightColor = ContextCompat.getColor(context, R.color.kd_color_text_brand)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewWidth = width
        val kw = processedKeyword
        // Nothing is re-applied before the view has a width, and atAllMode takes precedence over
        // the icon and plain highlight paths.
        if (kw != null && width > 0) {
            if (atAllMode) {
                applyTruncatedText()
                return
            } else {
                val icon = highlightIconRes

                if (icon != null) {
                    highlightWithIcon(width, offset, icon)
                    return
                } else {
                    highlightKeyword(offset)
                }
            }
        }
        if (AppRuntime.isDebuggable()) {
            WLog.debug("View", "onLayout(${kw ?: text}, $width, $measuredWidth, $height, $measuredHeight)")
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val wSize = MeasureSpec.getSize(widthMeasureSpec)
        val hSize = measuredHeight

        val kw = processedKeyword
        if (kw != null && kw.isNotEmpty()) {
            // 计算TextView宽度
            val mTextWidth = paint.measureText(kw).roundToInt()
            // Width estimate that assumes every character is as wide as the text size.
            val sTextWidth = (kw.length * pixelsPerChar()).toInt()

            // For wrap_content or unspecified widths the view takes the narrower of the two
            // estimates, capped by the available size; an exact size is kept as given.
            val mWidth = if (wMode != MeasureSpec.EXACTLY) {
                min(min(sTextWidth, mTextWidth), wSize)
            } else {
                wSize
            }

            // 窗口尺寸小于最大文本长度时，需要输出最大的可能
            val maxWidth = min(max(sTextWidth, mTextWidth), wSize)
            charLimit = pixelsToChars(maxWidth)
            setMeasuredDimension(mWidth, hSize)
            if (AppRuntime.isDebuggable()) {
                WLog.debug("View", "onMeasure($kw, $mTextWidth, $sTextWidth, $charLimit, $wSize, $hSize)")
            }
        } else {
            // Without a keyword the measured width is the spec size whatever its mode, and the
            // height computed by super is kept.
            setMeasuredDimension(wSize, hSize)
            if (AppRuntime.isDebuggable()) {
                WLog.debug("View", "onMeasure1($text, ${(text.length * pixelsPerChar()).toInt()}, $charLimit, $wSize, $measuredWidth, $hSize)")
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (AppRuntime.isDebuggable()) {
            WLog.debug("View", "onSizeChanged(${processedKeyword ?: text}, $w, $charLimit, $oldw, $h, $oldh)")
        }
    }

    private fun highlightKeyword(placeNum: Int) {
        if (keyword.isNullOrEmpty()) return
        // 截取关键字
        val kw = HighlightTextHelper.trimAroundHighlight(keyword!!, charLimit - placeNum)
        val t = HtmlTextHelper.highlightToSpanned(kw, keywordHighlightColor)
        if (AppRuntime.isDebuggable()) {
            WLog.debug("View", "highlight($width, $charLimit, ${pixelsToChars(width)}): $keyword -> $t")
        }
        text = t
    }

    /**
     * 展现/合并图标
     *
     * @param icon 图标资源
     */
    private fun highlightWithIcon(width: Int, placeNum: Int, @DrawableRes icon: Int) {
        if (keyword.isNullOrEmpty()) return
        // Reserves 32dp for the icon: a 480px width at density 3 leaves 384px, which at 40px text
        // size is 9 characters, minus placeNum.
        val chars = pixelsToChars(width - DensityUtils2.dpToPx(32f).toInt()) - placeNum
        // 截取关键字
        val kw = HighlightTextHelper.buildHighlightSpanned(keyword!!, chars, keywordHighlightColor)
        text = HtmlTextHelper.appendDrawableSpan(kw, icon)
    }

    /**
     * 可显示的字数长度.
     */
    private fun computeCharLimit(kw: String): Int {
        return if (viewWidth > 0) {
            // max(1, ...) keeps the limit positive even when the width is narrower than one
            // character.
            max(1, pixelsToChars(viewWidth))
        } else {
            max(1, kw.length)
        }
    }

    private fun applyTruncatedText() {
        val raw = atAllText ?: return
        if (raw.isEmpty()) return
        val kw = keyword!!
        // trimPref is the index from which the text is kept; 0 means nothing is cut.
        val trimPref = HighlightTextHelper.computeTrimStart(kw, charLimit)
        var truncated = raw
        // An index outside the text leaves it whole, but any nonzero value still gets the ellipsis
        // prefix below.
        if (trimPref in 0..<raw.length) {
            truncated = raw.subSequence(trimPref, raw.length)
        }
        if (trimPref != 0) {
            val builder = SpannableStringBuilder()
            builder.append("...")
            builder.append(truncated)
            if (truncated is Spanned) {
                // Each span is set again at its old range shifted by the 3-character prefix, so
                // highlights stay on the same characters.
                for (span in truncated.getSpans(0, truncated.length, Any::class.java)) {
                    val start = truncated.getSpanStart(span) + "...".length
                    val end = truncated.getSpanEnd(span) + "...".length
                    builder.setSpan(span, start, end, truncated.getSpanFlags(span))
                }
            }
            truncated = builder
        }
        text = truncated
    }

    /**
     * 每一个字符占用的像素数量.
     * 代码初始化未调用setTextSize(int, float)时，返回16sp
     */
    private fun pixelsPerChar(): Float {
        // textSize is in pixels; a value of 0 falls back to 16sp converted to pixels.
        return textSize.let { if (0f == it) DensityUtils2.spToPx(16f).toFloat() else it }
    }

    /**
     * 像素转换成字数.
     */
    private fun pixelsToChars(pixels: Int): Int {
        // Truncates toward zero: 470px at 40px per character gives 11.
        return (pixels / pixelsPerChar()).toInt()
    }
}
