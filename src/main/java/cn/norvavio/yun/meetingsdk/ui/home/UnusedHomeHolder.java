/*
 * A final class with no fields, constructors or methods.
 */
package cn.norvavio.yun.meetingsdk.ui.home;

public final class UnusedHomeHolder {
}
