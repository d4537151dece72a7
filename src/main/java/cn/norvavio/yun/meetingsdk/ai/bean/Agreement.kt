package cn.norvavio.yun.meetingsdk.ai.bean

/**
 * * 条款
 */

data class Agreement(
    /**
     * 条款 id
     */
    val id: Int,

    /**
     * 名字
     */
    val name: String,

    /**
     * 显示名字
     */
    val displayname: String,

    /**
     * 条款内容
     */
    val content: String,

    /**
     * 更新内容
     */
    val diff: String,

    /**
     * 版本号
     */
    val version: String,

    val is_affect: Int,

    )
