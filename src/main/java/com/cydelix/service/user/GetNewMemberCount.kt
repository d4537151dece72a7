/*
 * Suspends until the messaging service returns its member count, then returns it unchanged.
 */
package com.cydelix.service.user

import com.cydelix.messenger.MessageService

suspend fun getNewMemberCount(): Int {
    return MessageService.getMemberCount()
}
