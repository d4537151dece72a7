package com.velberia.kim.core.api.constant

/** The order in which a page of chat notices is read. */
enum class KIMCoreOrder {
    ASC,
    DESC
}
