/*
 * Declares an empty final class; it holds no state or behaviour.
 */
package cn.norvavio.yun.meetingsdk.ui.personal.net;

public final class UserNetStub {
}
