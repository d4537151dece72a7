/*
 * Groups nine nullable Status fields in one Serializable holder, so any of them may be absent.
 */
package com.sellelor.settings.bean

import java.io.Serializable

data class PhoneSet(
    val call_forward: Status?,
    val callfwd_timer: Status?,
    val dnd: Status?,
    val forward_num: Status?,
    val operator: Status?,
    val phone: Status?,
    val rec_autodel: Status?,
    val rec_permission: Status?,
    val rec_rt: Status?
)  : Serializable
