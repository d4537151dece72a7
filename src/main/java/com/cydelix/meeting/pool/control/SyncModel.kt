/*
 * Holds a sync message with its type, the syncing user's id and two lists of media lists, main and
 * normal, along with constants for media kinds and modes.
 */
package com.cydelix.meeting.pool.control

data class SyncModel(
		// 同步类型
		val type: Int = -1,
		// 同步者用户Id
		val uid: Long = 0,
		var main: List<MediaList>?,
		var normal: List<MediaList>?
) {

    /**
     * Kinds of media held in MediaModel.type, as its is-properties check.
     */
    object MediaType {
        const val NONE = 0
        const val VIDEO = 1
        const val DESKTOP = 2
        const val DOC = 3
        const val WHITEBOARD = 4
    }

    override fun toString(): String {
        return "SyncModel{" +
                "type=" + type +
                ", uid=" + uid +
                ", main=" + main +
                ", normal=" + normal +
                '}'
    }

    companion object {
        /**
         * 模式：自由模式
         */
        const val MODE_FREE = 0

        /**
         * 模式：会控（发言）模式
         */
        const val MODE_SPEECH = 1

        /**
         * 模式：视频同步
         */
        const val MODE_SYNC = 2
    }
}
