/*
 * Bundles an action string, team id, optional task id, an event draft and field patches as one
 * value.
 */
package uniffi.calendar_entity

data class CalendarEventMutation (
    // action
    var action: kotlin.String,
    // team_id
    var teamId: kotlin.Long,
    // task_id
    var taskId: kotlin.Long?,
    // 日程信息
    var draft: CalendarEventDraft,
    // 字段补丁信息
    var patches: List<CalendarEventFieldPatch>
) {
    companion object
}
