/*
 * Holds the play and follow modes as nullable, reassignable strings.
 */
package com.cydelix.document.bean

data class DocumentSettingBean(
    var playMode: String?,
    var followMode:String?
)
