/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package cn.norvavio.yun.meetingsdk.ui.activity.manager;

public final class MeetingManagerStubB {
}
