/*
 * Declares an empty final class that has no fields, methods or constructors.
 */
package cn.norvavio.yun.meetingsdk.rtc;

public final class BooleanHashHelper {
}
