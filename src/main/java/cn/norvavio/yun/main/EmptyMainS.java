/*
 * Declares an empty final class with no fields or methods.
 */
package cn.norvavio.yun.main;

public final class EmptyMainS {
}
