/*
 * Describes a conference-forward request: the event, the acting user, the original start, the
 * notice way, and invitees as participant and phone-attendee lists. Each class hashes all its
 * properties with multiplier 31.
 */
package com.cydelix.service.conf

data class ConfForwardReq(
    val eventId: Long,
    val userId: Long,
    val ori_start: Long,
    val noticeWay: Int = 1,
    val participantsLists: List<Participant>,
    val phoneAttendList: List<PhoneAttend>
) {
    /**
     * A list's hash folds in each element's hash, so the nested hashCode overrides below feed into
     * this result, and Int arithmetic wraps on overflow.
     */
    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + ori_start.hashCode()
        result = 31 * result + noticeWay
        result = 31 * result + participantsLists.hashCode()
        result = 31 * result + phoneAttendList.hashCode()
        return result
    }
    data class Participant(
        val type: Int = 1,
        val user: String,
        val name: String
    ) {

        override fun hashCode(): Int {
            // Example: with type 1 this gives 31 * (31 + user.hashCode()) + name.hashCode().
            var result = type
            result = 31 * result + user.hashCode()
            result = 31 * result + name.hashCode()
            return result
        }
    }

    data class PhoneAttend(
        val phone: String,
        val name: String,
        val email: String
    ) {

        override fun hashCode(): Int {
            var result = phone.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + email.hashCode()
            return result
        }
    }
}
