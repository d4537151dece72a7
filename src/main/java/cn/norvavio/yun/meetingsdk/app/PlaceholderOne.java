/*
 * Declares a final class with no fields, methods or behavior of its own.
 */
package cn.norvavio.yun.meetingsdk.app;

public final class PlaceholderOne {
}
