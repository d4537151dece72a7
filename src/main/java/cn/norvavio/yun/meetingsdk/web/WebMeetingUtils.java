/*
 * Final class with no members, so it adds no behaviour; only its implicit default constructor
 * exists.
 */
package cn.norvavio.yun.meetingsdk.web;

public final class WebMeetingUtils {
}
