/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package cn.norvavio.yun.meetingsdk.tvlink;

public final class TVLinkMarker {
}
