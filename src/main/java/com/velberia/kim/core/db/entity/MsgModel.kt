/*
 * Room query result that pairs a message row with the message its ref_msg_id names and with the
 * msg_status rows that share its id.
 */
package com.velberia.kim.core.db.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Relation

@Entity
class MsgModel {
    @Embedded
    var msg: MsgEntity? = null

    @Relation(
        parentColumn = "ref_msg_id",
        entityColumn = "msg_id"
    )
    var refMsg: MsgEntity? = null

    @Relation(
        parentColumn = "id",
        entityColumn = "id"
    )
    var statuses: List<MsgStatusEntity>? = null

}
