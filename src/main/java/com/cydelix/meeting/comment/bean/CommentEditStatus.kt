package com.cydelix.meeting.comment.bean

/**
 * 笔记编辑工具会有的状态
 */
enum class CommentEditStatus {

    //隐藏
    HIDE,

    //数据加载中
    LOADING,

    //显示, 收起笔记编辑页面时, 不显示页面, 显示按钮
    SHOW_AND_COLLAPSE,

    //显示, 展开笔记编辑页面时, 笔记编辑页面和按钮都显示
    SHOW_AND_EXPAND
}
