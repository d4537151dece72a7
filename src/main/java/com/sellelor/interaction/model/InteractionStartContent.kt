package com.sellelor.interaction.model

/**
 * Every field is nullable, so readers must handle absent values, including mobileParam.
 */
data class InteractionStartContent(
//    string	来源id
    val iteractid: String?,
    //    int	0 小窗口intent 直跳（默认），1 不浮标直跳
    val nofloatIcon: Int?,
    //    string	浮标url
    val url: String?,
    //    string	图标url
    val floatWindowIconUrl: String?,
//    floatWidnowSize	小窗大小
    val mobileParam: MobileWindowSize?

)
