package com.sellelor.component.barrage.span

import android.content.Context
import android.text.SpannableStringBuilder
import com.sellelor.component.model.QSBarrageMessage

/** Builds a barrage line: the picture parts first (role tag), then the text parts (name, message), each after the last. */
class LiveMessageTextViewHelper(private val context: Context) {
    var imageSpanStrategyList: List<LiveMessageTextSpanStrategy> = emptyList()
    var textSpanStrategyList: List<LiveMessageTextSpanStrategy> = emptyList()

    fun displaySpannableString(message: QSBarrageMessage): SpannableStringBuilder {
        val builder = SpannableStringBuilder()
        var index = 0
        for (strategy in imageSpanStrategyList + textSpanStrategyList) {
            index += strategy.spanAppend(context, message, index, builder)
        }
        return builder
    }
}
