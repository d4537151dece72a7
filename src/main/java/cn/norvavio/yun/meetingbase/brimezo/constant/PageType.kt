/*
 * Page types, each carrying a fixed Int value: 0, 1 and 99.
 */
package cn.norvavio.yun.meetingbase.brimezo.constant

enum class PageType(val value: Int) {
    HOME(0),
    IN_MEETING(1),
    COPY(99)
}
