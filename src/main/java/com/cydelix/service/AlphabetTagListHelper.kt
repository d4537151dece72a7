/*
 * Fills the tag order with the letters A through Z and then "#", without reading the group map.
 */
package com.cydelix.service

import com.cydelix.service.bean.GNetUser
import com.cydelix.service.user.TagListUpdateHelper

class AlphabetTagListHelper : TagListUpdateHelper() {
    override fun updateTagList(
        groupMap: Map<String, MutableList<GNetUser>>,
        tagOrderList: MutableList<String>
    ) {
        for (i in 'A'.toInt() until 'A'.toInt() + 26) {
            tagOrderList.add(i.toChar().toString())
        }
        // "#" is appended after "Z", so it is always the last of the 27 tags.
        tagOrderList.add("#")
    }
}
