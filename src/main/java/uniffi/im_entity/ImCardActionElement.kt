package uniffi.im_entity

/**
 * Every property is a required constructor argument with no default, so each nullable field must
 * be passed explicitly. Equality compares all nine fields.
 */
public data class ImCardActionElement (
    
    /** 组件类型
     * button 按钮
     * text_list 路径，带按钮组件使用
     * selection 下拉选择，通用组件使用
     * select_user 人员选择，通用组件使用
     * select_users 多人员选择，通用组件使用
     * date_picker 日期选择，通用组件使用
     * input 输入框，通用组件使用
     * dropdown 下拉菜单，通用组件使用
     * userV2 人信息，通用组件使用
     * link 链接
     * */
    var `tag`: kotlin.String
    , 
    var `button`: ImCardButton?
    , 
    var `selection`: ImCardSelection?
    , 
    var `datePicker`: ImCardDatePicker?
    , 
    var `input`: ImCardInput?
    , 
    var `link`: ImCardFieldLink?
    , 
    var `dropdown`: ImCardDropdown?
    , 
    var `extra`: kotlin.String
    , 
    var `user`: ImCardUser?
    
){
    
    companion object
}
