/*
 * Enumerates the three video states ON, CLOSE and NO_AUTH.
 */
package com.cydelix.service.video

enum class VideoStatus {
	ON, CLOSE, NO_AUTH
}
