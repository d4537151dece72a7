/*
 * Describes one settings row, which can only be created through the nested Builder. The Builder
 * collects fields through chained setters. build() first derives checked states from value and
 * positiveValue, then the private constructor copies every builder field into the item. For
 * non-switch items, the options are filtered to usable entries and each option's checked flag is
 * recomputed. The checked option names, joined with "+", become the content when none was given,
 * and value changes reach an optional listener through notifyValueChanged.
 */
package com.sellelor.settings.bean

import java.io.Serializable

class ConfSettingItem private constructor(builder: Builder) : Serializable {
    var name: CharSequence?
    var content: CharSequence?
    var type: Int
    /**
     * Taken from the builder's derived state; an option's flag is also rewritten in place whenever
     * a parent builder holding it runs build().
     */
    var isChecked: Boolean
    /**
     * Already limited to usable items by setOptions; null when no options were set.
     */
    var options: List<ConfSettingItem>?
    var multiSelect: Boolean

    //current value, compared with positiveValue to derive the checked state
    var value: Int
    /**
     * Defaults are 1 here and 0 for negativeValue.
     */
    var positiveValue: Int
    var negativeValue: Int
    var onValueChangedListener: OnValueChangedListener?

    //items that are not usable are left out of a builder's options
    var usable: Boolean
    var enabled: Boolean
    var disableClick: Boolean
    var kind: Int
    var hint: CharSequence?
    var showDivider: Boolean
    val key: String

    /**
     * Builders start with kind NORMAL, so only an explicit setKind, e.g. LANGUAGE or SKIN, makes
     * this true.
     */
    fun isSpecial(): Boolean {
        return kind != NORMAL
    }

    /**
     * Sends whatever value currently holds, so callers assign value first; does nothing without a
     * listener.
     */
    fun notifyValueChanged() {
        onValueChangedListener?.onValueChanged(value)
    }

    /**
     * Extends Serializable so a lambda listener can be stored inside the Serializable item.
     */
    fun interface OnValueChangedListener : Serializable {
        fun onValueChanged(value: Int)
    }

    /**
     * Copies every builder field; the options list reference is shared with the builder rather
     * than copied here.
     */
    init {
        name = builder.name
        content = builder.content
        type = builder.type
        isChecked = builder.checked
        options = builder.options
        multiSelect = builder.multiSelect
        value = builder.value
        positiveValue = builder.positiveValue
        negativeValue = builder.negativeValue
        onValueChangedListener = builder.onValueChangedListener
        usable = builder.usable
        kind = builder.kind
        hint = builder.hint
        showDivider = builder.showDivider
        enabled = builder.enabled
        disableClick = builder.disableClick
        key = builder.key
    }

    class Builder {
        var name: CharSequence? = null
        var content: CharSequence? = null
        var options: List<ConfSettingItem>? = null
        var onValueChangedListener: OnValueChangedListener? = null
        var multiSelect = false
        var showDivider = false
        var enabled = true
        var disableClick = false
        var checked = false
        var type: Int
        var kind: Int
        var usable = true
        var hint: CharSequence? = null
        /**
         * With the default positiveValue of 1, a switch built without setValue comes out
         * unchecked.
         */
        var value = -1
        var positiveValue = 1
        var negativeValue = 0
        var key = ""

        /**
         * Without an argument the type is SELECT.
         */
        constructor() : this(SELECT)
        constructor(type: Int) {
            this.type = type
            this.kind = NORMAL
        }

        fun setType(type: Int): Builder {
            this.type = type
            return this
        }

        fun setOptions(options: List<ConfSettingItem>): Builder {
            // filter returns a new list, so later changes to the passed list are not seen.
            this.options = options.filter {
                return@filter it.usable
            }
            return this
        }

        fun setOnValueChangedListener(onValueChangedListener: OnValueChangedListener): Builder {
            this.onValueChangedListener = onValueChangedListener
            return this
        }

        fun setName(name: CharSequence?): Builder {
            this.name = name
            return this
        }

        fun setContent(desc: CharSequence?): Builder {
            content = desc
            return this
        }

        fun setKind(kind: Int): Builder {
            this.kind = kind
            return this
        }

        fun setMultiSelect(multiSelect: Boolean): Builder {
            this.multiSelect = multiSelect
            return this
        }

        fun setPositiveValue(value: Int): Builder {
            positiveValue = value
            return this
        }

        fun setNegativeValue(value: Int): Builder {
            negativeValue = value
            return this
        }

        fun setUsable(usable: Boolean): Builder {
            this.usable = usable
            return this
        }

        fun setHint(hint: CharSequence?): Builder {
            this.hint = hint
            return this
        }

        /**
         * A null argument keeps the previous value, -1 by default.
         */
        fun setValue(value: Int?): Builder {
            if (value != null) {
                this.value = value
            }
            return this
        }

        fun setShowDivider(show: Boolean): Builder {
            showDivider = show
            return this
        }

        fun setEnabled(enabled: Boolean): Builder {
            this.enabled = enabled
            return this
        }

        fun setDisableClick(disableClick: Boolean): Builder {
            this.disableClick = disableClick
            return this
        }

        fun setKey(key: String): Builder {
            this.key = key
            return this
        }

        /**
         * Example: a single-select item with value 2 and options "Low" (positiveValue 1) and
         * "High" (positiveValue 2) marks only "High" and gets content "High".
         */
        private fun updateCheckState() {
            // A switch is checked only when value equals positiveValue.
            if (type == SWITCH) {
                checked = positiveValue == value
            } else {
                // Any non-switch type lands here; the multiSelect flag, not type MULTI, decides
                // how each option is judged.
                val builder = StringBuilder()
                options?.forEach { item ->
                    if (multiSelect) {
                        // Each option compares its own value with its own positiveValue, so
                        // checked options A and C give "A+C".
                        item.isChecked = item.value == item.positiveValue
                    } else {
                        item.isChecked = item.positiveValue == value
                    }
                    if (item.isChecked) {
                        builder.append(item.name).append("+")
                    }
                }
                if (builder.isNotEmpty()) {
                    // Removes the trailing "+" left after the last checked name.
                    builder.deleteCharAt(builder.length - 1)
                }
                // A content given by the caller wins; otherwise the joined names, possibly empty,
                // become a mutable StringBuilder content.
                if (content == null || content!!.isEmpty()) {
                    content = builder
                }
            }
        }

        fun build(): ConfSettingItem {
            // Must run before the constructor copies checked and content; every build() call
            // repeats it.
            updateCheckState()
            return ConfSettingItem(this)
        }
    }

    /**
     * Type values are 0 to 4, while kind values start at 16 so the two never overlap.
     */
    companion object {
        const val GROUP = 0
        const val SELECT = 1
        const val SWITCH = 2
        const val MULTI = 3
        const val CUSTOM = 4

        //special item type
        const val NORMAL = 16
        const val LANGUAGE = 17
        const val SKIN = 18
    }
}
