/*
 * Empty final class; it holds no state and defines no behavior.
 */
package cn.norvavio.yun.sdk.context;

public final class ReservedContextMarkerTwo {
}
