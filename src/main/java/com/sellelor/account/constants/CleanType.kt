package com.sellelor.account.constants

/**
 * @Description: 清除账号数据
 */
enum class CleanType(val code: Int) {
    /**
     * 注销时清除数据
     */
    CLEAN_NO_CHECK(0),

    /**
     * 登录时清除之前登录数据
     */
    CLEAN_CHECK_LOGIN(1),

    /**
     * 据用户名和密码判断是否是同一个用户
     */
    CLEAN_FORCE_LOGIN(2)
}
