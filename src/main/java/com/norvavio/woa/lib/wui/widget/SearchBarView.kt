/*
 * A search bar that inflates its layout directly into itself and wraps the result in ItemHolder.
 * ItemHolder handles the keyboard search action and the clear button. A text watcher then shows
 * the clear button only while the field holds text, and getSearchInput exposes the field.
 */
package com.norvavio.woa.lib.wui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvavio.woa.lib.wui.R
import com.norvavio.woa.lib.wui.uimode.UiModeHelper
import density.KeyboardUtils2

class SearchBarView : FrameLayout {
    interface SearchCallback {
    }

    private var holder: ItemHolder? = null

    /**
     * Finds its views by id. With the bar itself as itemView, the lookups search the bar's own
     * children.
     */
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val input: EditText
        private val clearButton: ImageView

        init {
            input = itemView.findViewById(R.id.search)
            // On the search action it hides the keyboard and clears focus. Returning false then
            // leaves the action to the editor's default handling.
            input.setOnEditorActionListener { v: TextView, action: Int, event: KeyEvent? ->
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils2.hideKeyboard(v)
                    v.clearFocus()
                }
                false
            }
            clearButton = itemView.findViewById(R.id.iv_clear_search)
            // Clearing the text fires afterTextChanged, which then hides this button.
            clearButton.setOnClickListener { v: View? -> input.setText("") }
            UiModeHelper.setHintColorRes(input, R.color.kd_color_text_tertiary)
        }

        val searchInput: EditText
            get() = input

        fun getClearButton(): ImageView {
            return clearButton
        }
    }

    private var useNewLayout = false

    constructor(context: Context) : super(context) {
        init(context)
    }

    /**
     * removeAllViews ensures there is only ever a single bar. useNewLayout is still false here, so
     * the contacts layout is chosen. inflate with a root attaches the layout to the bar and
     * returns the bar itself.
     */
    private fun init(context: Context) {
        this.removeAllViews()
        val view = LayoutInflater.from(context).inflate(
            if (useNewLayout) R.layout.item_searchbar_new else R.layout.item_contacts_searchbar,
            this
        )

        holder = ItemHolder(view)
        holder!!.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                val holder = this@SearchBarView.holder
                // INVISIBLE rather than GONE keeps the button's space, so the field does not
                // resize as text appears.
                holder!!.getClearButton().visibility = if (editable.length > 0) View.VISIBLE else View.INVISIBLE
            }
        })
        holder!!.searchInput.onFocusChangeListener = OnFocusChangeListener { _: View?, _: Boolean ->
        }
    }

    fun getSearchInput(): EditText? {
        return if (holder == null) null else holder!!.searchInput
    }

    fun setCallback(callback: SearchCallback?) {
    }
}
