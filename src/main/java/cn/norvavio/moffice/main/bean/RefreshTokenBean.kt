/*
 * Serializable record of eleven values: eight Long timing fields and three nullable strings.
 */
package cn.norvavio.moffice.main.bean

import java.io.Serializable

/**
 * Every property is a val, so the data class's equals, hashCode and copy cover all eleven fields;
 * only userId, ksosid and rtk may be null.
 */
data class RefreshTokenBean(val currNetTime:Long,
                            val currLaunchTime:Long,
                            val currSysTime:Long,
                            val refreshNetTime:Long,
                            val refreshTime:Long,
                            val refreshLaunchTime:Long,
                            val expiresInMillis:Long,
                            val nearExpiresInMillis:Long,
                            val userId:String?,
                            val ksosid:String?,
                            val rtk:String?):Serializable
