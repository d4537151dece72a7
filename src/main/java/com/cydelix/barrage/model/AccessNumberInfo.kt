/*
 * Holds one access number's value, name and language, with its city and country names.
 */
package com.cydelix.barrage.model

data class AccessNumberInfo(
        val cityName: String?,
        val cityNameEn: String?,
        val countryName: String?,
        val countryNameEn: String?,
        val value: String?,
        val name: String?,
        val accessNumberLanguage: String?
)
