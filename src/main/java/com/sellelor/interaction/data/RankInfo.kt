/*
 * Ranking entry pairing an optional user with nullable score, correct-count and duration values,
 * plus a mutable index that equality ignores.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

/**
 * index is the only var and defaults to 0; the score fields also default to 0 but still accept
 * null.
 */
data class RankInfo(var index: Int = 0, val user: UserInfo?, val totalScore: Int? = 0, val rightNumber: Int? = 0, val duration: Int? = 0) {

    // The rank index is not part of equality; only user and score data are compared.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RankInfo

        if (user != other.user) return false
        if (totalScore != other.totalScore) return false
        if (rightNumber != other.rightNumber) return false
        if (duration != other.duration) return false

        return true
    }

    override fun hashCode(): Int {
        var result = user?.hashCode() ?: 0
        // A null field hashes as 0, so two entries that equals matches always hash alike, and
        // changing index never moves an entry inside a hash set.
        result = 31 * result + (totalScore ?: 0)
        result = 31 * result + (rightNumber ?: 0)
        result = 31 * result + (duration ?: 0)
        return result
    }
}
