/*
 * Holds a group of settings entries, each a nullable Status, as one Java-serializable value;
 * data-class equality, hashing and copy take every entry into account.
 */
package com.sellelor.settings.bean

import java.io.Serializable

/**
 * Only clientLanguage is a var, so it alone can be reassigned after construction. Serializing an
 * instance also needs each non-null Status to be serializable.
 */
data class Common(
    //语言
    var clientLanguage:Status?,
    val emailLanguage:Status?,
    //文件路径
    val filePath:Status?,
    //个性设置
    val modifiable:Status?,
    //通知方式
    val noticeWay:Status?,
    //皮肤
    val theme:Status?,
    //客户端特殊参数
    val clientSpecificParameters:Status?,
    //客户端噪音抑制等级
    val noiseSuppressionLevel:Status?,
    val appId:Status?,
    val appsecret:Status?,
    val authFile:Status?,
    val auth_url:Status?,
    val bigScreenScheduledUserShow:Status?,
    val bigScreenTips:Status?,
    val boxBrandLogo:Status?,
    val boxBrandLogoUrl:Status?,
    val boxdormancy:Status?,
    val cloudmcu:Status?,
    val defPexip:Status?,
    val disableDefaultDormancy:Status?,
    val dormancylist:Status?,
    val exchangeSync:Status?,
    val playetime:Status?,
    val playstime:Status?,
    val roomBackgroundUrl:Status?,
    val roomSignin:Status?,
    val roomSigninEndAft:Status?,
    val roomSigninStartBef:Status?,
    val safetycode:Status?,
):Serializable
