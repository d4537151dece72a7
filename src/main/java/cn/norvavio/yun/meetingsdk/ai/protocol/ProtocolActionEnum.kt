/*
 * Enumerates the six action values that the protocol action callback receives as its first
 * argument.
 */
package cn.norvavio.yun.meetingsdk.ai.protocol

enum class ProtocolActionEnum {
    AGREE, DIS_AGREE, CERTIFICATION, CERTIFICATION_SUCCESS, ERROR,SHOW_DIALOG
}
