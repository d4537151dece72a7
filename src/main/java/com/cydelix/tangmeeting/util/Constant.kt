/*
 * Holds shared constants: role codes, string voice codes, integer audio types, a preferences key,
 * an app id and a video count cap.
 */
package com.cydelix.tangmeeting.util

internal class Constant {

	companion object {

        const val ROLE_COMMON = 0

		const val ROLE_HOST = 1

		const val ROLE_SPEAKER = 2

		const val PRIMARY_TOP_INDEX = 2

		const val USER_VOICE_VOIP_PSTN = "0"
		//voip
		const val USER_VOICE_VOIP = "2"

		const val USER_VOICE_PSTN = "1"
		//本地通话
		const val USER_VOICE_LOCAL_CALL_IN = "3"

		/**
		 * These integer audio types are separate from the string USER_VOICE codes above.
		 */
		const val AUDIO_TYPE_NONE = 0

		const val AUDIO_TYPE_VOIP = 1

		const val AUDIO_TYPE_PSTN = 2

		const val AUDIO_TYPE_CALLIN = 3

		const val SPF_KEY_ENV = "gnet_env"

		const val appID = "6"

		const val VIDEO_MAX_COUNT = 99999
	}

}
