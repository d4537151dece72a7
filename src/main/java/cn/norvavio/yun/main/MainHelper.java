/*
 * Empty final class with no members, state or behavior.
 */
package cn.norvavio.yun.main;

public final class MainHelper {
}
