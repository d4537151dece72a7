package cn.norvavio.yun.sdk.api.login;

/**
 * 空占位类
 */
public final class LoginPlaceholder{
}
