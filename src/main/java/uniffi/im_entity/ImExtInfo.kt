/*
 * Mutable single-field record; cardTodoCount is a plain Int that nothing here range-checks.
 */
package uniffi.im_entity

data class ImExtInfo (
    /**
     * 待办卡片的数量，0表示没有待办卡片
     */
    var `cardTodoCount`: kotlin.Int
) {
    
}
