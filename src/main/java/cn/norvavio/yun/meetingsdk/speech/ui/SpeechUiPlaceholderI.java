/*
 * An empty final class with no fields or methods of its own.
 */
package cn.norvavio.yun.meetingsdk.speech.ui;

public final class SpeechUiPlaceholderI {
}
