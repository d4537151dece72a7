/*
 * Compares users in the mode chosen by order. JOIN_ORDER makes every pair equal, so a stable sort
 * keeps the existing order. NAME_ORDER sorts by descending sortWeight; null or any other order
 * also returns 0.
 */
package com.cydelix.service.bean

class GNetUserComparator(val order: Int? = JOIN_ORDER) : Comparator<GNetUser> {
    companion object {
        val JOIN_ORDER = 0 //按进房间时间排序
        val NAME_ORDER = 1//按姓名排序
    }

    override fun compare(user1: GNetUser, user2: GNetUser): Int {
        if (order != null && order == JOIN_ORDER) return 0
        //按权重降序排序
        if (order != null && order == NAME_ORDER) {
            val sortWeight1 = user1.sortWeight
            val sortWeight2 = user2.sortWeight
            if (sortWeight1 == sortWeight2) {
                //权重相同时，仅权重为 300、400、500 的按首字母排序
                if (sortWeight1 == 300 || sortWeight1 == 400 || sortWeight1 == 500) {
                    return if (user1.letters.isNullOrEmpty() || user2.letters.isNullOrEmpty()) 0 else user1.letters!![0].compareTo(
                        user2.letters!![0]
                    )
                } else {
                    return 0
                }
            } else {
                // For example, weights 500 and 300 give 300 - 500 = -200, so the 500 user sorts
                // first.
                return sortWeight2 - sortWeight1
            }
        }
        return 0
    }
}
