/*
 * Declares an empty class whose only member is an empty companion object.
 */
package cn.norvavio.yun.meetingsdk.common

class NotifyConstant {

    companion object


}
