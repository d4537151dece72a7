/*
 * Groups nine nullable, mutable Status entries for general client settings; data-class equality
 * compares all nine.
 */
package com.cydelix.meeting.bean

data class Common(
    var clientLanguage: Status?,
    var emailLanguage: Status?,
    var filePath: Status?,
    var modifiable: Status?,
    var noticeWay: Status?,
    var theme: Status?,
    var noiseSuppressionLevel: Status?,
    var attCusIcon: Status?,
    var attCusIconUrl: Status?
)
