/*
 * An empty public class with no members that declares and does nothing.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

public class DialogTest {
}
