/*
 * Final, empty class that declares no fields, constructors or methods.
 */
package cn.norvavio.yun.sdk.login.core.impl.web;

public final class EmptyWebLoginMarkerE {
}
