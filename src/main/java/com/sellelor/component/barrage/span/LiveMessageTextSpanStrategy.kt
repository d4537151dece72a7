/*
 * Contract for strategies that append part of a barrage message to a shared
 * SpannableStringBuilder, taking a start index and returning the end index.
 */
package com.sellelor.component.barrage.span

import android.content.Context
import android.text.SpannableStringBuilder

import com.sellelor.component.model.QSBarrageMessage

interface LiveMessageTextSpanStrategy {
    /**
     * @param currentIndex 当前文本串起始位置
     * @return Int 文本串结束位置下标
     */
    fun spanAppend(context: Context, message: QSBarrageMessage, currentIndex: Int, totalSpannableString: SpannableStringBuilder): Int
}
