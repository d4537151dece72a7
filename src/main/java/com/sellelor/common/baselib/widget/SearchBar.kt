/*
 * A search input bar that inflates its own layout into a ConstraintLayout and reports keywords
 * through a lambda. Text changes toggle the clear icon and, unless lazy mode is on, send each new
 * text as a search. The keyboard's search action always sends the trimmed text, hides the keyboard
 * and clears focus. The cancel text and the clear icon only forward a click or empty the field.
 */
package com.sellelor.common.baselib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.sellelor.common.baselib.R_2
import com.sellelor.common.baselib.extension.addTextChangedListener
import com.sellelor.common.baselib.extension.gone
import com.sellelor.common.baselib.extension.visible
import com.sellelor.common.baselib.util.ViewUtil

import kotlin.jvm.JvmOverloads

class SearchBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Holds the last keyword sent to searchClick: trimmed when it came from the keyboard action,
     * raw when it came from typing. keyword reads it as "" until the first search.
     */
    private var keywordValue: String? = null
    private var searchClick: ((String) -> Unit)? = null
    private var cancelClick: (() -> Unit)? = null
    private var lazyMode: Boolean = false

    /**
     * The EditText is looked up on each access rather than stored.
     */
    val editText: EditText
        get() = findViewById(R_2.id.et_search)

    val keyword: String
        get() = keywordValue ?: ""

    init {
        View.inflate(context, R_2.layout.bl_widget_search_bar, this)

        // Returning false below lets the EditText continue with its default handling of the
        // action.
        findViewById<EditText>(R_2.id.et_search).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                ViewUtil.hideSoftInput(findViewById<EditText>(R_2.id.et_search))
                findViewById<EditText>(R_2.id.et_search).clearFocus()
                keywordValue = findViewById<EditText>(R_2.id.et_search).text.toString().trim()
                searchClick?.invoke(keywordValue!!)
            }
            false
        }

        findViewById<EditText>(R_2.id.et_search).addTextChangedListener {
            if (it.isEmpty()) {
                findViewById<AppCompatImageView>(R_2.id.iv_clear).gone()
            } else {
                findViewById<AppCompatImageView>(R_2.id.iv_clear).visible()
            }
            // lazyMode is read on each change, so toggling it takes effect from the next edit.
            // Typing " ab " sends " ab " here, but the search key sends "ab".
            if (!lazyMode) {
                keywordValue = it
                searchClick?.invoke(keywordValue!!)
            }
        }

        findViewById<TextView>(R_2.id.tv_cancel).setOnClickListener {
            cancelClick?.invoke()
        }

        findViewById<AppCompatImageView>(R_2.id.iv_clear).setOnClickListener {
            // This only empties the field; keywordValue is not reset here.
            findViewById<EditText>(R_2.id.et_search).setText("")
        }

    }

    fun setHint(@StringRes resId: Int) {
        findViewById<EditText>(R_2.id.et_search).setHint(resId)
    }

    /**
     * 延迟模式
     * 为true，输入时不会自动触发搜索，只会在点击键盘搜索键后触发
     */
    fun setLazyMode(lazyMode: Boolean) {
        // The new value only matters for later text changes; it sends nothing by itself.
        this.lazyMode = lazyMode
    }

    fun setOnCancelListener(cancelClick: (() -> Unit)?) {
        this.cancelClick = cancelClick
    }

    fun setOnSearchListener(searchClick: ((String) -> Unit)?) {
        this.searchClick = searchClick
    }
}
