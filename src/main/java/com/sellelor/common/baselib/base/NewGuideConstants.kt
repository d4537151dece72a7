/*
 * Holds fixed keys and codes for the new-user guide: the source of the guide, the extras that
 * carry its content and image, flags recording whether a guide was read, and keys naming guide
 * addresses. Each address key has an English counterpart ending in _en.
 */
package com.sellelor.common.baselib.base

object NewGuideConstants {
    /**
     * These three codes are the possible values carried under EXTRA_NEW_GUIDE_FROMWHERE.
     */
    const val EXTRA_NEW_GUIDE_FROMCALENDAR = 0
    const val EXTRA_NEW_GUIDE_FROMWIKI = 1
    const val EXTRA_NEW_GUIDE_FROMTODO = 2
    const val EXTRA_NEW_GUIDE_FROMWHERE = "extra_new_guide_fromwhere"

    const val EXTRA_NEW_GUIDE_CONTENT = "extra_new_guide_content"
    const val EXTRA_NEW_GUIDE_IMAGE = "extra_new_guide_image"

    const val SP_HAS_READ_CALENDAR = "sp_has_read_calendar"
    const val SP_HAS_READ_WIKI = "sp_has_read_wiki"
    const val SP_NEW_GUIDE_HAS_READ = "sp_new_guide_has_read"

    const val NEWGUIDE_VIDEO_URL = "newguide_video_url"
    /**
     * These constants hold key names, not the addresses themselves.
     */
    const val TB_CALENDAR_GUIDE_URL =
        "tb_calendar_guide_url"
    const val TB_WIKI_GUIDE_URL =
        "tb_wiki_guide_url"
    const val TB_TODO_GUIDE_URL =
        "tb_todo_guide_url"
    const val TB_CALENDAR_GUIDE_URL_EN =
        "tb_calendar_guide_url_en"
    const val TB_WIKI_GUIDE_URL_EN =
        "tb_wiki_guide_url_en"
    const val TB_TODO_GUIDE_URL_EN =
        "tb_todo_guide_url_en"
}
