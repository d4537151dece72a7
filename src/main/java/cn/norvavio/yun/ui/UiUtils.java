/*
 * Final class with no members; it currently offers no helpers.
 */
package cn.norvavio.yun.ui;

public final class UiUtils {
}
