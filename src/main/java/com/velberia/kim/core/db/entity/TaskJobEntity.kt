package com.velberia.kim.core.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/** The ids of the jobs that send one message (the send job first), joined with commas. */
@Entity(tableName = "task_job", primaryKeys = ["msg_id"])
class TaskJobEntity() {
    @ColumnInfo(name = "msg_id")
    var msgId: String = ""

    @ColumnInfo(name = "job_ids")
    var jobIds: String = ""

    constructor(msgId: String, jobIds: List<String>) : this() {
        this.msgId = msgId
        this.jobIds = jobIds.joinToString(",")
    }
}
