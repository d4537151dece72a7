/*
 * Pairs the filter groups with the list of adjustable beauty settings.
 */
package com.cydelix.beauty.bean

data class BeautyBeautifyData(val filter: List<BeautyFilterGroup>, val beautyList: List<BeautyBeautifyItem>)
