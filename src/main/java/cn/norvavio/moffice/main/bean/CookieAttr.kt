/*
 * Serializable cookie entry with a required key and a nullable value and domain.
 */
package cn.norvavio.moffice.main.bean

import java.io.Serializable

/**
 * cookie键值对
 */
data class CookieAttr(val key:String, val value:String?, val domain:String?):Serializable {
    /**
     * Only the key is quoted; a null value or domain prints as null.
     */
    override fun toString():String {
        return "CookieAttr(key='$key', value=$value, domain=$domain)"
    }
}
