/*
 * Holds the previous and new main speaker, either of which may be null, plus operatorId.
 */
package com.cydelix.user.bean

import com.cydelix.service.bean.GNetUser

data class MainSpeakerChangeResult(val oldUser: GNetUser?, val newUser: GNetUser?,
                                   val operatorId: Long)
