/*
 * Declares an empty final class with no fields or methods at all.
 */
package cn.norvavio.yun.meeting.common.update;

public final class UpdateStubB {
}
