/*
 * Serializable, @Keep-annotated holder pairing an integer group type with an optional list of
 * wrapped invite users.
 */
package com.dalralia.sdk.cydelix.feature.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class QSInviteUserGroupBean : Serializable {
	var type: Int = 0
	var childList: List<QSInviteUserBeanWarp>? = null

	override fun toString(): String {
		return "QSInviteUserGroupBean(type=$type, childList=$childList)"
	}
}
