/*
 * Holds one view's ordering inputs: VIP weight, top, invite-speaking and join-host indexes,
 * speaking, video open time, join sequence and a derived score. equals compares all eight fields,
 * so two priorities match only when every field does.
 */
package com.cydelix.meeting.pool

import java.util.Arrays

class ViewInstancePriority {

    var weights: Int = 0

    var topIndex: Int = 0

    var inviteSpeaking: Int = 0

    var joinHost: Int = 0

    var speaking: Int = 0

    var videoOpenTime: Long = 0

    var sequence: Int = 0

    var score: Double = 0.0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ViewInstancePriority

        if (sequence != other.sequence) return false
        if (weights != other.weights) return false
        if (topIndex != other.topIndex) return false
        if (inviteSpeaking != other.inviteSpeaking) return false
        if (joinHost != other.joinHost) return false
        if (speaking != other.speaking) return false
        if (videoOpenTime != other.videoOpenTime) return false
        if (score != other.score) return false

        return true
    }

    override fun hashCode(): Int {
        // Boxes all eight fields into one array so the hash agrees with equals; because every
        // field is mutable, the hash changes whenever a field does.
        return Arrays.hashCode(arrayOf(sequence, weights, topIndex, inviteSpeaking, joinHost, speaking, videoOpenTime, score))
    }

    /**
     * Prints six fields; speaking and videoOpenTime are left out.
     */
    override fun toString(): String {
        return "Priority{" +
                "topIndex=" + topIndex +
                ", weights=" + weights +
                ", sequence=" + sequence +
                ", joinHost=" + joinHost +
                " ,score=" + score +
                " , inviteSpeaking=" + inviteSpeaking +
                " }"
    }

}
