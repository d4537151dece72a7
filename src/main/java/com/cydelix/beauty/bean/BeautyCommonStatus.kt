/*
 * Holds the front-mirror flag that BeautyConfig saves as JSON.
 */
package com.cydelix.beauty.bean

data class BeautyCommonStatus(var isFrontMirror: Boolean)
