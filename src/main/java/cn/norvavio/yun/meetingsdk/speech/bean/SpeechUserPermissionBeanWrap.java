/*
 * Declares an empty class that implements Serializable and has no members.
 */
package cn.norvavio.yun.meetingsdk.speech.bean;

import java.io.Serializable;

public class SpeechUserPermissionBeanWrap implements Serializable {
}
