/*
 * Declares a single callback that supplies the recording time as a Long.
 */
package cn.norvavio.yun.meetingsdk.speech

interface ISpeechActListener {
    fun getRecordTime(): Long
}
