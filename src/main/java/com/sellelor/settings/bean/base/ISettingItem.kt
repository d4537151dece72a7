/*
 * Defines a serializable settings entry that, unless overridden, reports itself as a group with
 * icon 0 and no child items.
 */
package com.sellelor.settings.bean.base

import java.io.Serializable

interface ISettingItem : Serializable {

    enum class Type(var value: Int) {
        GROUP(0),
        SWITCH(1),
        OPTIONS(2),
        LANGUAGE(3),
        SKIN(4),
        MEETING_INFO(5),
        TEXT(6),
        NUMBER(7),
        HOTWORDS(8),
        GROUPList(9)
    }

    val itemType: Type
        get() = Type.GROUP

    val settingName: CharSequence

    val settingIcon: Int?
        get() = 0

    val settingItems: List<ISettingItem>?
        get() = null

    /**
     * Compares the numeric codes, so both GROUP and GROUPList count as groups, while isGroupOuter
     * below accepts only GROUP.
     */
    val isGroup: Boolean
        get() = itemType.value == Type.GROUP.value || itemType.value == Type.GROUPList.value

    val isGroupOuter: Boolean
        get() = itemType.value == Type.GROUP.value
}
