/*
 * Builds settings entries through a Builder: callers set fields fluently, then build() works out
 * the checked state and a summary text before the constructor copies each Builder field into a
 * SettingItem. The item reports its type and name through ISettingItem, lists itself as its only
 * child, and forwards value changes to an optional listener. Options are nested SettingItem
 * objects whose isChecked flags are rewritten by build().
 */
package com.sellelor.settings.bean.base

import java.io.Serializable

class SettingItem private constructor(builder: Builder) : ISettingItem, Serializable {

    /**
     * Not taken from the Builder; every item starts at 0.
     */
    var kind = 0
    var name: CharSequence = builder.name
    var type: ISettingItem.Type = builder.type
    /**
     * Stays -1 unless the Builder received a non-null Int.
     */
    var value = builder.value
    var value2 = builder.value2
    /**
     * A switch is on when value equals positiveValue; an option's positiveValue is compared with
     * the parent's value (single-select) or its own value (multi-select).
     */
    var positiveValue = builder.positiveValue
    var usable = builder.usable //是否可用
    var enabled = builder.enabled  // 是否激活

    /**
     * 对于SwitchSettingItem是：开；
     * 对于TextSettingItem是：内容；
     * 对于OptionsSettingItem是：选中的所有选项名称；
     */
    var content = builder.content
    //SwitchSettingItem和OptionsSettingItem的选中状态
    var isChecked = builder.checked
    var options = builder.options
    var multiSelect = builder.multiSelect // 是否多选
    var negativeValue = builder.negativeValue
    var onValueChangedListener = builder.onValueChangedListener
    var hint = builder.hint // 提示
    var showDivider = builder.showDivider
    var disableClick = builder.disableClick
    /**
     * key and parentKey are fixed at construction; parentKey defaults to the conferenceset code.
     */
    val key = builder.key
    val parentKey = builder.parentKey

    override val itemType: ISettingItem.Type
        get() = type

    override val settingName: CharSequence
        get() = name

    /**
     * Returns a new one-element list containing this item on every access, so adding to it does
     * not change the item.
     */
    override val settingItems: MutableList<ISettingItem>?
        get() = ArrayList<ISettingItem>().also {
            it.add(this)
        }

    /**
     * Does nothing without a listener; it passes the current value, so assign value before
     * calling.
     */
    fun notifyValueChanged() {
        onValueChangedListener?.onValueChanged(value)
    }

    fun notifyValue2Changed() {
        onValueChangedListener?.onValue2Changed(value2)
    }

    /**
     * Both callbacks have empty default bodies, so a listener overrides only what it needs; it
     * extends Serializable so a serialized SettingItem can include it.
     */
    interface OnValueChangedListener : Serializable {
        fun onValueChanged(value: Int) {}

        /**
         * 当设置值改变时调用
         * @param value 新 value2
         */
        fun onValue2Changed(value: String) {}
    }

    /**
     * The constructor argument replaces the GROUP field default in init; the no-arg form gives a
     * GROUP builder.
     */
    class Builder(type: ISettingItem.Type) {

        constructor() : this(ISettingItem.Type.GROUP)

        var name: CharSequence = ""
        var value = -1
        var value2: String = ""
        var type: ISettingItem.Type = ISettingItem.Type.GROUP
        var positiveValue = 1
        var usable = true // 是否可用
        var enabled = true  // 是否激活
        var content: CharSequence? = null
        var checked = false //SwitchSettingItem和OptionsSettingItem的选中状态
        var options: List<SettingItem>? = null
        var multiSelect = false // 是否多选
        var negativeValue = 0
        var onValueChangedListener: OnValueChangedListener? = null
        var hint: CharSequence? = null
        var showDivider = false
        var disableClick = false
        var key = ""
        var parentKey = SetType.conferenceset.type

        init {
            this.type = type
        }

        @JvmName("setName_2")
        fun setName(name: CharSequence): Builder {
            this.name = name
            return this
        }

        fun setValue(value: Int?): Builder {
            if (value != null) {
                this.value = value
            }

            return this
        }

        @JvmName("setValue2_2")
        fun setValue2(value2: String?): Builder {
            // A null keeps the previous value2, empty by default.
            if (value2 != null) {
                this.value2 = value2
            }
            return this
        }

        @JvmName("setType_2")
        fun setType(type: ISettingItem.Type): Builder {
            this.type = type
            return this
        }

        @JvmName("setPositiveValue_2")
        fun setPositiveValue(positiveValue: Int): Builder {
            this.positiveValue = positiveValue
            return this
        }

        @JvmName("setUsable_2")
        fun setUsable(usable: Boolean): Builder {
            this.usable = usable
            return this
        }

        @JvmName("setEnabled_2")
        fun setEnabled(enabled: Boolean): Builder {
            this.enabled = enabled
            return this
        }

        @JvmName("setContent_2")
        fun setContent(content: CharSequence?): Builder {
            this.content = content
            return this
        }

        @JvmName("setOptions_2")
        fun setOptions(options: List<SettingItem>): Builder {
            // Stores a new list without options whose usable is false, so they are left out of the
            // summary built in build(); the kept option objects are the same ones passed in.
            this.options = options.filter { item ->
                item.usable
            }
            return this
        }

        @JvmName("setMultiSelect_2")
        fun setMultiSelect(multiSelect: Boolean): Builder {
            this.multiSelect = multiSelect
            return this
        }

        @JvmName("setNegativeValue_2")
        fun setNegativeValue(negativeValue: Int): Builder {
            this.negativeValue = negativeValue
            return this
        }

        @JvmName("setOnValueChangedListener_2")
        fun setOnValueChangedListener(onValueChangedListener: OnValueChangedListener): Builder {
            this.onValueChangedListener = onValueChangedListener
            return this
        }

        @JvmName("setHint_2")
        fun setHint(hint: CharSequence?): Builder {
            this.hint = hint
            return this
        }

        @JvmName("setShowDivider_2")
        fun setShowDivider(showDivider: Boolean): Builder {
            this.showDivider = showDivider
            return this
        }

        @JvmName("setDisableClick_2")
        fun setDisableClick(disableClick: Boolean): Builder {
            this.disableClick = disableClick
            return this
        }

        @JvmName("setKey_2")
        fun setKey(key: String): Builder {
            this.key = key
            return this
        }

        @JvmName("setParentKey_2")
        fun setParentKey(parentKey: String): Builder {
            this.parentKey = parentKey
            return this
        }

        /**
         * Runs from build() after all setters, so it sees the final value, positiveValue,
         * multiSelect and options.
         */
        private fun updateCheckState() {
            if (type == ISettingItem.Type.SWITCH) {
                // Example: positiveValue 1 with value 1 gives checked true; value 0 gives false.
                checked = positiveValue == value
            } else {
                val content = StringBuilder()

                // map is used only for its side effects. Example, single-select with value 2 and
                // options A, B, C having positiveValue 1, 2, 3: only B is checked. Multi-select
                // judges each option by its own value, so A(1,1), B(0,1), C(1,1) checks A and C.
                options?.map { settingItem ->
                    if (multiSelect) {
                        //多选,value与positiveValue相等才是选中
                        settingItem.isChecked = settingItem.value == settingItem.positiveValue
                    } else {
                        //单选,positiveValue与value相等才是选中
                        settingItem.isChecked = settingItem.positiveValue == value
                    }
                    if (settingItem.isChecked) {
                        content.append(settingItem.name)
                        content.append("+")
                    }
                }

                // Drops the trailing separator, turning "A+C+" into "A+C"; with nothing checked
                // the text stays empty.
                if (content.isNotEmpty()) {
                    content.deleteCharAt(content.length - 1)
                }

                // A non-empty content set by the caller wins; null or empty is replaced by the
                // derived text, even when that text is empty.
                if (this.content.isNullOrEmpty()) {
                    this.content = content
                }
            }
        }

        fun build(): SettingItem {
            // Must come before the constructor copies the fields, or checked and content would
            // keep unset values; each call rewrites isChecked on the option objects given to
            // setOptions.
            updateCheckState()
            return SettingItem(this)
        }
    }
}
