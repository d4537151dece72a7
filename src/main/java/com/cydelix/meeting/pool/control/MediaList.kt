/*
 * Groups one set of media models with its index and layout value; toString prints all three
 * fields.
 */
package com.cydelix.meeting.pool.control

data class MediaList(var index: Int = 0,
						  val layout: Int = 0,
						  var list: List<MediaModel>?) {
	override fun toString(): String {
		return "MediaList{" + 
				"index=" + index + 
				", layout=" + layout + 
				", list=" + list + 
				'}'
	}
}
