/*
 * Gson-mapped extra details for a highlight: whether an @ mention is outside, whether a link is
 * flagged secure, and its icon and URL; both flags default to false.
 */
package com.norvavio.woa.lib.wui.recognize

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
open class KHighlightData {
	/**
	 * 是否是外部@
	 */
	@SerializedName("is_outside_at")
	var outSide: Boolean = false

	/**
	 * 是否是安全链接
	 */
	@SerializedName("securityFlag")
	var security: Boolean = false

	/**
	 * 图标
	 */
	@SerializedName("icon")
	var icon : String? = null

	/**
	 * 链接的Url
	 */
	@SerializedName("url")
	var url : String? = null
}
