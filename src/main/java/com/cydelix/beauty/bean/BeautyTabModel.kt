package com.cydelix.beauty.bean

/** One tab of the beauty panel: its title and whether it is the selected one. */
class BeautyTabModel {
    var isSelected: Boolean = false
    var title: String = ""
}
