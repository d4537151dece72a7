/*
 * Bundles the fields needed to save a template, including its creator; every field is nullable, so
 * callers must check each one.
 */
package com.cydelix.interact.third.data

data class SaveTemplateRequest (
        val customerCode:String?,
        val data: String?,
        val id: Int?,
        /**
         * 模板名称
         */
        val title:String?,
        val type:Int?,
        /**
         * 创建人信息
         */
        val creator: Creator?
)
