/*
 * Declares an empty final class with no fields or methods.
 */
package cn.norvavio.yun.meetingsdk.meetless;

public final class EmptyHolderLowerC {

}
