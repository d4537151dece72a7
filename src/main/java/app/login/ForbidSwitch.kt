/*
 * Two boolean queries that say whether each sid kind is forbidden.
 */
package app.login

/** 禁用登录开关。 */
interface ForbidSwitch {
    fun isWpsSidForbidden(): Boolean
    fun isKsoSidForbidden(): Boolean
}
