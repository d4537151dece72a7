package com.cydelix.service

import com.sellelor.common.utils.pinyin.PinyinUtils
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.UserGroupSortBean
import com.cydelix.service.user.TagListUpdateHelper
import java.util.Collections

/**
 * Builds a tag helper that orders group names by member count, largest first, breaking ties by the
 * pinyin of the group name. For example, groups of 3, 5 and 3 members give the 5-member group
 * first, then the two 3-member groups by pinyin.
 */
val CompanyTagListUpdateHelperProvider: () -> TagListUpdateHelper = {
    object : TagListUpdateHelper() {

        override fun updateTagList(
            groupMap: Map<String, MutableList<GNetUser>>,
            tagOrderList: MutableList<String>
        ) {
            val userGroupSortList = groupMap.map {
                UserGroupSortBean(it.key, it.value.size, PinyinUtils.name2pinyin(it.key))
            }
            Collections.sort(userGroupSortList) { bean1, bean2 ->
                if (bean1.count != bean2.count) {
                    // Counts are list sizes and are never negative, so this subtraction cannot
                    // overflow.
                    return@sort bean2.count - bean1.count
                }

                return@sort bean1.letters.compareTo(bean2.letters)
            }

            userGroupSortList.forEach {
                tagOrderList.add(it.groupName)
            }
        }
    }
}
