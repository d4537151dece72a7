/*
 * Declares an empty final class with no members.
 */
package cn.norvavio.yun.sdk.utils;

public final class Constants2 {
}
