/*
 * Empty final class with no members, holding no state or behavior.
 */
package cn.norvavio.yun.sdk.login;

public final class LoginPlaceholder {
}
