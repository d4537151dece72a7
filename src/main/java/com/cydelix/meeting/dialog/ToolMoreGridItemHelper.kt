/*
 * Estimates grid cell heights from title text. A title is laid out with a 12sp paint at the column
 * width, capped at four lines. Its height is the larger of a fixed height for that line count and
 * the measured text height plus fixed room for the rest of the cell. A row then takes the tallest
 * of its cells, with column width derived from the grid width minus spacing.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.view.ViewGroup

import com.sellelor.common.utils.helper.DisplayHelper

import kotlin.math.max
import kotlin.math.min

/**
 * 更多工具宫格：根据标题文字估算单个条目高度。
 */
object ToolMoreGridItemHelper {

    /**
     * Fixed room in the cell outside the title, added to the measured text height.
     */
    private const val CHROME_HEIGHT_DP = 40
    private const val HEIGHT_BUFFER_DP = 4
    /**
     * Lines beyond this are dropped from the layout and from the height estimate.
     */
    private const val MAX_TEXT_LINES = 4
    private const val TEXT_SIZE_SP = 12f
    /**
     * Minimum cell heights by title line count, selected in itemHeightForLineCount.
     */
    private const val HEIGHT_LINES_1_DP = 64
    private const val HEIGHT_LINES_2_DP = 84
    private const val HEIGHT_LINES_3_DP = 100
    private const val HEIGHT_LINES_4_DP = 116

    fun compactHeightPx(context: Context): Int = DisplayHelper.dp2px(context, HEIGHT_LINES_1_DP)

    fun mediumHeightPx(context: Context): Int = DisplayHelper.dp2px(context, HEIGHT_LINES_2_DP)

    fun expandedHeightPx(context: Context): Int = DisplayHelper.dp2px(context, HEIGHT_LINES_3_DP)

    fun extraHeightPx(context: Context): Int = DisplayHelper.dp2px(context, HEIGHT_LINES_4_DP)

    /**
     * Zero or one line maps to the compact height, and four or more to the extra height.
     */
    fun itemHeightForLineCount(context: Context, lineCount: Int): Int = when {
        lineCount <= 1 -> compactHeightPx(context)
        lineCount == 2 -> mediumHeightPx(context)
        lineCount == 3 -> expandedHeightPx(context)
        else -> extraHeightPx(context)
    }

    fun itemHeightForText(context: Context, text: CharSequence, columnWidthPx: Int): Int {
        // Empty text or a column with no width cannot be laid out, so the smallest height is
        // returned.
        if (text.isEmpty() || columnWidthPx <= 0) return compactHeightPx(context)

        val textPaint = createTextPaint(context)
        val layout = createStaticLayout(text, textPaint, columnWidthPx)
        val lineCount = min(layout.lineCount, MAX_TEXT_LINES)
        val fromLineCount = itemHeightForLineCount(context, lineCount)
        // Example at density 1: if two lines span 32px, the total is 40 + 32 + 4 = 76, below the
        // 84dp two-line minimum, so 84 is returned.
        val textHeight = DisplayHelper.dp2px(context, CHROME_HEIGHT_DP) +
            (if (lineCount > 0) {
                layout.getLineBottom(lineCount - 1) - layout.getLineTop(0)
            } else {
                0
            }) +
            DisplayHelper.dp2px(context, HEIGHT_BUFFER_DP)
        return max(fromLineCount, textHeight)
    }

    fun rowHeightForPosition(
        context: Context,
        titles: List<CharSequence>,
        position: Int,
        gridWidthPx: Int,
        numColumns: Int,
        horizontalSpacingPx: Int,
    ): Int {
        if (titles.isEmpty() || numColumns <= 0) return compactHeightPx(context)
        val columnWidth = columnWidth(gridWidthPx, numColumns, horizontalSpacingPx)
        if (columnWidth <= 0) return compactHeightPx(context)

        // Example: with 4 columns, position 6 lies in row 1, which covers positions 4 to 7, cut
        // short at the end of the list if fewer titles remain.
        val rowIndex = position / numColumns
        val rowStart = rowIndex * numColumns
        val rowEnd = min(rowStart + numColumns, titles.size)
        var rowHeight = 0
        for (i in rowStart until rowEnd) {
            // Each cell is measured separately and the tallest wins. Because rowHeight starts at
            // 0, a position past the end of the list yields 0.
            rowHeight = max(rowHeight, itemHeightForText(context, titles[i], columnWidth))
        }
        return rowHeight
    }

    fun columnWidth(gridWidthPx: Int, numColumns: Int, horizontalSpacingPx: Int): Int {
        if (numColumns <= 0 || gridWidthPx <= 0) return 0
        // Example: 1000px with 4 columns and 20px spacing gives (1000 - 60) / 4 = 235px; integer
        // division drops any remainder.
        return (gridWidthPx - horizontalSpacingPx * (numColumns - 1)) / numColumns
    }

    /**
     * Tries the measured width, then the laid-out width, each minus horizontal padding. Before
     * either is known, it falls back to the screen width less 40dp.
     */
    fun resolveGridWidth(parent: ViewGroup): Int {
        val measured = parent.measuredWidth - parent.paddingLeft - parent.paddingRight
        if (measured > 0) return measured
        val laid = parent.width - parent.paddingLeft - parent.paddingRight
        if (laid > 0) return laid
        return parent.context.resources.displayMetrics.widthPixels - DisplayHelper.dp2px(parent.context, 40)
    }

    private fun createTextPaint(context: Context): TextPaint = TextPaint().apply {
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            TEXT_SIZE_SP,
            context.resources.displayMetrics
        )
    }

    private fun createStaticLayout(text: CharSequence, textPaint: TextPaint, width: Int): StaticLayout {
        // On API 23 and later the builder enforces the four-line cap and enables full hyphenation.
        // The older constructor has no line cap, which itemHeightForText covers by clamping
        // lineCount.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout.Builder.obtain(text, 0, text.length, textPaint, width)
                .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL)
                .setIncludePad(true)
                .setMaxLines(MAX_TEXT_LINES)
                .build()
        } else {
            @Suppress("DEPRECATION")
            StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true)
        }
    }
}
