/*
 * Turns refresh-type bit masks into readable log text, and decides whether a given mask should be
 * logged. Both functions take the same integer flag set.
 */
package cn.norvavio.yun.meeting.common.debug

object LogHelper {

    /**
     * Each set bit adds its label in ascending bit order. For example, type 5 (binary 101) gives
     * "|video||info|". Bits with no check, such as 0x80000, add nothing.
     */
    fun getRefreshType(type: Int): String {
        var typeStr = ""
        // The binary form is taken before the special case. A negative type comes out as a minus
        // sign followed by digits.
        val binaryType = type.toString(2)
        // Int.MAX_VALUE has every non-sign bit set, so it is reported as "all" instead of listing
        // each label.
        if (type == Int.MAX_VALUE) {
            typeStr = "all"
        } else {
            if (type and 0x1 != 0) {
                typeStr += "|video|"
            }
            if (type and 0x2 != 0) {
                typeStr += "|audio|"
            }
            if (type and 0x4 != 0) {
                typeStr += "|info|"
            }
            if (type and 0x8 != 0) {
                typeStr += "|net|"
            }
            if (type and 0x10 != 0) {
                typeStr += "|add_multi_device|"
            }
            if (type and 0x20 != 0) {
                typeStr += "|del_multi_device|"
            }
            if (type and 0x40 != 0) {
                typeStr += "|checked_status|"
            }
            if (type and 0x80 != 0) {
                typeStr += "|item_bg|"
            }
            if (type and 0x100 != 0) {
                typeStr += "|mic|"
            }
            if (type and 0x200 != 0) {
                typeStr += "|speaker|"
            }
            if (type and 0x400 != 0) {
                typeStr += "|user_status|"
            }
            if (type and 0x800 != 0) {
                typeStr += "|video_mode|"
            }
            if (type and 0x1000 != 0) {
                typeStr += "|video_stream|"
            }
            if (type and 0x2000 != 0) {
                typeStr += "|agora_id_change|"
            }
            if (type and 0x4000 != 0) {
                typeStr += "|agora_id_screen_share_change|"
            }
            if (type and 0x8000 != 0) {
                typeStr += "|view_layout|"
            }
            if (type and 0x10000 != 0) {
                typeStr += "|screen_share_status|"
            }
            if (type and 0x20000 != 0) {
                typeStr += "|volume_update|"
            }
            if (type and 0x40000 != 0) {
                typeStr += "|user_title_view_update|"
            }
            if (type and 0x100000 != 0) {
                typeStr += "|video_render_mode|"
            }
            if (type and 0x200000 != 0) {
                typeStr += "|CONTENT_LAYOUT_ID_CHANGE|"
            }
        }
        // Example: type 3 yields "refreshType=[11][|video||audio|]", with the surrounding spaces
        // kept.
        return "    refreshType=[${binaryType}][${typeStr}]     "
    }

    fun isNeedPrint(type: Int): Boolean {
        // This returns false only when the mask is exactly 0x20000 (volume_update) or exactly 8
        // (net) on its own. A combined mask such as 8 or 1, which is 9, still returns true.
        return type != 131072 && type != 8
    }

}
