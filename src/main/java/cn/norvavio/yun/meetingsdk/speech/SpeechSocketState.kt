/*
 * Connection states of the realtime transcription socket, reported through wssStateCb.
 */
package cn.norvavio.yun.meetingsdk.speech

enum class SpeechSocketState {
    IDEA,
    CONNECTED,
    RE_CONNECT_INT, // 重连中
    DAIL,// 连接失败
}
