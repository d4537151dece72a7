package com.cydelix.service.bean

class GNetUserTagComparator : Comparator<GNetUser> {
    override fun compare(gNetUser: GNetUser, t1: GNetUser): Int {
        //按权重降序排序
        val sortWeight1 = gNetUser.sortWeight
        val sortWeight2 = t1.sortWeight
        if (sortWeight1 == sortWeight2) {
            //权重相同时，仅权重为 300、400、500 的按首字母排序
            return if (sortWeight1 == 300 || sortWeight1 == 400 || sortWeight1 == 500) {
                // Ties compare by first letter only, and missing letters count as equal.
                if (gNetUser.letters.isNullOrEmpty() || t1.letters.isNullOrEmpty()) 0 else gNetUser.letters!![0].compareTo(t1.letters!![0])
            } else {
                0
            }
        } else {
            // Descending weight: comparing 400 with 300 returns -100, so 400 goes first.
            return sortWeight2 - sortWeight1
        }
    }
}
