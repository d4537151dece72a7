/*
 * Declares an empty final class that has no fields or methods.
 */
package cn.norvavio.yun.meetingsdk.ui.home.manager.config;

public final class ConfigUtils {
}
