/*
 * Bundles a required kwtIdCookie string with an optional, mutable list of CookieAttr entries.
 */
package cn.norvavio.moffice.main.bean

import java.io.Serializable

/**
 * KwtIdCookie 及含有domain的cookie键值对list
 */
data class CookieModel(val kwtIdCookie:String,
                       val cookieAttrs:MutableList<CookieAttr>?):Serializable {
    /**
     * Prints the label kwtid for kwtIdCookie; a null list prints as null.
     */
    override fun toString():String {
        return "CookieModel(kwtid='$kwtIdCookie', cookieAttrs=$cookieAttrs)"
    }
}
