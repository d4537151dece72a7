/*
 * A group of background items that shares one id.
 */
package com.cydelix.beauty.bean

data class BeautyBackgroundGroup(val id: String, val list: List<BeautyBackgroundItem>)
