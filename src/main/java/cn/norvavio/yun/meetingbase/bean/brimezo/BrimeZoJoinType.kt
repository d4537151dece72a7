/*
 * Three join modes as plain enum constants with no attached values.
 */
package cn.norvavio.yun.meetingbase.bean.brimezo

enum class BrimeZoJoinType {
    JOIN_PCODE,JOIN_LINK,JOIN_UUID
}
