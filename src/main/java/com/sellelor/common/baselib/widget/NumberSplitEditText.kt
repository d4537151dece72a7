/*
 * An EditText that groups typed characters with separators. The group size comes from the
 * split_number XML attribute, defaulting to 3, and construction attaches a NumberSplitTextWatcher
 * that uses SplitHolder.MIDDLE_LINE.value as its separator.
 */
package com.sellelor.common.baselib.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

import com.sellelor.common.baselib.R
import com.sellelor.common.baselib.util.SplitHolder

class NumberSplitEditText : EditText {

    @JvmOverloads
    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyle: Int)
        : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    /**
     * All three constructors funnel here; when attrs is null or the attribute is not set,
     * split_number falls back to DEFAULT_SPLIT_NUM.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.BL_NumberSplitEditText, defStyle, 0)
        val splitNumber = array.getInt(R.styleable.BL_NumberSplitEditText_split_number, DEFAULT_SPLIT_NUM)
        array.recycle()
        initTextWatcher(splitNumber)
    }


    private fun initTextWatcher(splitNum: Int) {
        val textWatcher = NumberSplitTextWatcher(this, splitNum, SplitHolder.MIDDLE_LINE.value)
        addTextChangedListener(textWatcher)
    }

    companion object {
        private const val DEFAULT_SPLIT_NUM = 3

    }
}
