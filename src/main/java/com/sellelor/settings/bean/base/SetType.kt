/*
 * Names the settings categories, each paired with a matching string code.
 */
package com.sellelor.settings.bean.base

enum class SetType(val type: String) {
    common("common"),
    conferenceset("conferenceset"),
    liveset("liveset"),
    phoneset("phoneset")

}
