/*
 * Declares an empty final class with no fields or methods.
 */
package cn.norvavio.yun.meetingsdk.speech.bean;

public final class SpeechBeanStub2 {


}
