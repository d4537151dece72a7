/*
 * Function value that extracts chatId from a ChatEntity, usable wherever a (ChatEntity) -> String
 * is expected.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.db.entity.ChatEntity

val LocalChatIdMapper: (ChatEntity) -> String = { it.chatId }
