/*
 * Describes one media item by type, group, user and mobile index. Equality and hashing use user,
 * mobile index and type but not group, and the is-properties compare type with SyncModel.MediaType
 * values.
 */
package com.cydelix.meeting.pool.control

class MediaModel {
	var type: Int = 0
	var groupId: Long = 0
	var userId: Long = 0
	var mobileIndex: Long = -1

	override fun equals(other: Any?): Boolean {
		if (other == null) {
			return false
		}
		val model = other as MediaModel?
		return model!!.userId == this.userId && model.mobileIndex == this.mobileIndex && model.type == this.type
	}

	/**
	 * Mixes the same three fields as equals, so equal models hash alike.
	 */
	override fun hashCode(): Int {
		var result = userId.hashCode()
		result = 31 * result + mobileIndex.hashCode()
		result = 31 * result + type
		return result
	}

	val isVideo: Boolean
		get() = type == SyncModel.MediaType.VIDEO

	val isDesktop: Boolean
		get() = type == SyncModel.MediaType.DESKTOP

	val isDocument: Boolean
		get() = type == SyncModel.MediaType.DOC

	val isWhiteboard: Boolean
		get() = type == SyncModel.MediaType.WHITEBOARD

	override fun toString(): String {
		return "MediaModel{" +
				"type=" + type +
				", groupId=" + groupId +
				", userId=" + userId +
				", mobileIndex=" + mobileIndex +
				'}'
	}
}
