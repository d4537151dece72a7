/*
 * Declares callbacks for required team joins and leaves, their results, and onReadyEnd.
 */
package com.cydelix.meeting.team.vm

interface OnTeamListener {

    fun onMustJoin(teamId: String)

    fun onMustLeave()

    fun onJoinResult(result: Boolean)

    fun onLeaveResult(result: Boolean)

    fun onReadyEnd()
}
