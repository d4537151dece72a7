/*
 * A clear button for an EditText: an ImageView that shows only while the bound field has text and
 * empties the field when tapped. bindEditText adds a TextWatcher, the click handler and the
 * starting visibility, and the optional callback runs after the text is cleared.
 */
package com.sellelor.common.baselib.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import com.sellelor.common.baselib.R_2

import kotlin.jvm.JvmOverloads

class XButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {
    private var onXBtnClick: (() -> Unit)? = null

    init {
        setImageResource(R_2.drawable.bl_ic_input_x)
    }

    /**
     * Null or "" hides the button with GONE, so it takes no layout space.
     */
    private fun setVisibilityByText(text: String?) {
        visibility = if (text.isNullOrEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun bindEditText(editText: EditText?) {
        if (editText == null) {
            return
        }

        // Each call adds another watcher to the given field and replaces this view's click
        // listener.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setVisibilityByText(s?.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // setText("") fires the watcher, which hides the button before onXBtnClick runs.
        setOnClickListener {
            editText.setText("")
            onXBtnClick?.invoke()
        }
        // The watcher only sees later edits, so the current text sets the starting state.
        setVisibilityByText(editText.text.toString())
    }

    /**
     * The callback is read at click time, so it can be set before or after bindEditText.
     */
    fun setOnXBtnClickListener(onXBtnClick: () -> Unit) {
        this.onXBtnClick = onXBtnClick
    }
}
