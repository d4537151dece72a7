package uniffi.im_entity

/**
 * Fields are var, and equality and hashCode read all fourteen of them, including the href map's
 * contents. Changing one after storing the instance in a HashSet or as a HashMap key breaks
 * lookups there.
 */
public data class ImCardButton (
    
    /** 必填，用于服务端回调是识别操作组件 */
    var `key`: kotlin.String
    , 
    /** 必填，
     * 需要国际化的字段,card button 中文本 */
    var `content`: ImCardTextContent?
    , 
    /** 必填，文本样式
     * link 链接按钮
     * default 默认按钮
     * primary 主色调按钮，按钮主题色
     * danger 危险操作按钮，主要用于一些敏感内容
     * primary_filled 实心主色调按钮，按钮增加背景色块
     * danger_filled 实心危险操作按钮，按钮增加背景色块
     * text
     * icon */
    var `style`: kotlin.String
    , 
    /** 点击按钮之后弹出的弹框 */
    var `modal`: ImCardModal?
    , 
    /** 点击按钮后跳转的链接地址 */
    var `url`: kotlin.String
    , 
    /** 点击后跳转的链接地址等信息，电脑和手机不同 encode 后返回 */
    var `href`: Map<kotlin.String, ImHrefUrlContent>
    , 
    /** 点击后回调的操作信息，encode 后返回 */
    var `extra`: kotlin.String
    , 
    /** 带图标的按钮，图标展示在按钮中 */
    var `icon`: ImCardButtonIcon?
    , 
    /** 是否必填 */
    var `required`: kotlin.Boolean
    , 
    /** 短链接 */
    var `shortUrl`: kotlin.String
    , 
    /** 按钮长度 "auto"|"width75"|"width100"|"width125"|"width150"
     *
     * "auto"    短
     * "width75" 75宽度
     * "width100" 100宽度
     * "width125" 125宽度
     * "width150" 150宽度 为长 */
    var `width`: kotlin.String
    , 
    /** 按钮置灰提示文案 */
    var `disabledTips`: ImCardTextContent?
    , 
    /** 按钮hover的提示文案 */
    var `hoverTips`: ImCardTextContent?
    , 
    /** 按钮外边距 */
    var `margin`: kotlin.String
    
){
    
    companion object
}
