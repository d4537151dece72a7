package com.velberia.kim.core.push

/**
 * The push channel a notification came through. The tree holds no vendor push SDK (PushManager
 * finds only the no-op channel), so the one channel known is the app's own.
 */
enum class KIMCorePushType {
    DEFAULT
}
