/*
 * Lists named operations for the comment view. Each constant carries a Chinese description in
 * desc, and ICommentWebView.callJsHandler takes one of them as its method argument.
 */
package com.cydelix.comment.util

/**
 * The constant names stay exactly as written, including destory.
 */
enum class WebApi(val desc:String){
    destory("销毁"),
    onUpdateLaserPointerEx("监听激光笔"),
    onTurnToPage("监听翻页"),
    onPageReSize("页面大小监听"),
    onDelFigure("删除线条"),
    onClear("清除数据"),
    onAddFigure("接收数据"),
    useTools("切换工具"),
    changeColorStyle("切换颜色"),
    changePenWidth("笔大小"),
    setIntelligentRecognition("智能识别"),
    changeEraserSize("橡皮擦大小"),
    drawAvailable("是否可以批注"),
    userRoleUpdate("主持人/主讲人变更"),
    setCanvasAttr("设置画布的背景色与底纹"),//无图时，设置背景和底纹
    setImageUrl("上传图片"),//无图时，设置背景图片以及大小
    delComments("清除批注"),//有图的，清除批注的接口
    pushRecord("触发录制推送"),
}
