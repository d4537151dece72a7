/*
 * Sorts users by descending sortWeight. Ties at 300, 400 or 500 compare by the first character of
 * letters, and any other tie, or an empty letters value, counts as equal.
 */
package com.cydelix.service.bean

class GNetUserTagComparator : Comparator<GNetUser> {
    override fun compare(user1: GNetUser, user2: GNetUser): Int {
        //按权重降序排序
        val sortWeight1 = user1.sortWeight
        val sortWeight2 = user2.sortWeight
        if (sortWeight1 == sortWeight2) {
            //权重相同时，仅权重为 300、400、500 的按首字母排序
            return if (sortWeight1 == 300 || sortWeight1 == 400 || sortWeight1 == 500) {
                if (user1.letters.isNullOrEmpty() || user2.letters.isNullOrEmpty()) 0 else user1.letters!![0].compareTo(user2.letters!![0])
            } else {
                0
            }
        } else {
            return sortWeight2 - sortWeight1
        }
    }
}
