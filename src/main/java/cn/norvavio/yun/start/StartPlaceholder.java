/*
 * Empty final class with no members, code or state.
 */
package cn.norvavio.yun.start;

public final class StartPlaceholder {
}
