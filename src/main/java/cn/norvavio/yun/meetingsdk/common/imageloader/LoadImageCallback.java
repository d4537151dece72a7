/*
 * Declares an empty interface, so implementing it adds no methods.
 */
package cn.norvavio.yun.meetingsdk.common.imageloader;

public interface LoadImageCallback {
}
