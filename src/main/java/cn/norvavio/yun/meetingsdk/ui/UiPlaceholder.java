/*
 * Empty final class with no members, so it carries no state or behaviour.
 */
package cn.norvavio.yun.meetingsdk.ui;

public final class UiPlaceholder {
}
