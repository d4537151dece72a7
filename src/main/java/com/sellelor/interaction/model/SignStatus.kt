/*
 * Wraps a single sign-in status code. Equality compares only that code and the hash is the code
 * itself, so equal statuses always hash alike.
 */
package com.sellelor.interaction.model

/**
 * 签到状态
 */
data class SignStatus (
    val status: Int
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SignStatus) return false

        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        return status
    }

    override fun toString(): String {
        return "SignStatus(status=$status)"
    }

}
