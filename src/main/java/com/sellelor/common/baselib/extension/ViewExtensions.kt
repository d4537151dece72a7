/*
 * Adds EditText and View helpers: a text listener taking a lambda, enabling a view only while
 * every given field has text, toggling password visibility from a checkbox, number splitting,
 * throttled clicks and visibility shortcuts.
 */
package com.sellelor.common.baselib.extension

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.sellelor.common.baselib.ui.BaseTextWatcher
import com.sellelor.common.baselib.ui.ThrottledClickListener
import com.sellelor.common.baselib.widget.NumberSplitTextWatcher

/** 添加文本变化监听 */
fun EditText.addTextChangedListener(action: (text: String) -> Unit) {
    this.addTextChangedListener(object : BaseTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            // A null CharSequence reaches the action as an empty string.
            action(s?.toString() ?: "")
        }
    })
}

/** 添加文本变化监听 */
fun View.enabledIfInputNotEmpty(vararg editTexts: EditText) {
    for (e in editTexts.indices) {
        // The listener ignores the text it receives and re-reads every field, so a change in one
        // field updates the state from all of them; the view's enabled state is not set until some
        // field changes.
        editTexts[e].addTextChangedListener { text ->
            //判断editTexts是否有空
            var isEmpty = true
            for (editText in editTexts) {
                if (editText.text.toString().isEmpty()) {
                    isEmpty = false
                }
            }
            //只有所有editext都有文本才会变成可点击按钮，否则不能点击
            this.isEnabled = isEmpty
        }
    }
}


/**
 * checkbox 代理checkbox
 */
fun CheckBox.delegatePwdVisible(editText: EditText) {
    setOnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
            // 显示密码
            editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            // 隐藏密码
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // 因为修改transformationMethod会重置游标所以手动重新设置一次
        editText.setSelection(editText.length())
    }
}

/**
 * 启用分割数字
 */
fun EditText.enableSplitNumber(splitNum: Int = 3, splitHolder: Char = '-') {
    this.addTextChangedListener(NumberSplitTextWatcher(this, splitNum, splitHolder))
}

/**
 * View点击，防抖
 */
fun View.setOnThrottledClickListener(intervalInMillis: Long = 800L, action: (v: View) -> Unit) {
    this.setOnClickListener(ThrottledClickListener(intervalInMillis, action))
}

/**
 * View显示
 */
fun View.visible() {
    this.visibility = View.VISIBLE
}

/**
 * View隐藏
 */
fun View.invisible() {
    // INVISIBLE keeps the view's layout space, while GONE removes it from layout.
    this.visibility = View.INVISIBLE
}

/**
 * View 消失
 */
fun View.gone() {
    this.visibility = View.GONE
}
