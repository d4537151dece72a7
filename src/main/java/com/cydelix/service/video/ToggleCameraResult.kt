/*
 * Integer result codes for toggling the camera: zero succeeds, other values name failures.
 */
package com.cydelix.service.video

class ToggleCameraResult {
	companion object {

		const val SUCCESS = 0

		const val FAILED_FOR_USB = 1

		const val FAILED_OTHER = 2
	}
}
