/*
 * Bundles startup data: document, own user, version, language, domains and settings.
 */
package com.cydelix.document.bean

data class DocumentInitBean(
    val docInfo: DocInfo,
    val mySelf: MySelf,
    val version: Int,
    val language: String,
    val domains: Domains,
    val setting: Setting,
    val isHarmonyOs: Int
) {
}
