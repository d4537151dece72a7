/*
 * Declares an empty final class with no fields or methods.
 */
package cn.norvavio.yun.meeting.common.net.http.request;

public final class HttpRequestMarker {
}
