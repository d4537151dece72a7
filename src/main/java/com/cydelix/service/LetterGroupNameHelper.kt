package com.cydelix.service

import com.cydelix.service.bean.GNetUser
import com.cydelix.service.user.UserGroupNameHelper

class LetterGroupNameHelper : UserGroupNameHelper() {
    override fun getUserGroupName(user: GNetUser): String? {
        // 首字母不在 A-Z 范围内时归入 #
        val letter = user.letters?.getOrNull(0)
        // "Li" gives "L", while "zhang" gives "#" because lowercase is outside A-Z; null or empty
        // letters also give "#".
        return (letter ?: '#').takeIf { it in 'A'..'Z' }?.toString() ?: "#"
    }
}
