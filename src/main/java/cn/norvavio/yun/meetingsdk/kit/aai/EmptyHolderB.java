/*
 * A final class with no members, fields or methods.
 */
package cn.norvavio.yun.meetingsdk.kit.aai;

public final class EmptyHolderB {
}
