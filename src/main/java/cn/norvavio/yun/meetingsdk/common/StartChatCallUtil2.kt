/*
 * Declares an empty class that has no members.
 */
package cn.norvavio.yun.meetingsdk.common

class StartChatCallUtil2
