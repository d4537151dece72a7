/*
 * Bundles a required user id with optional filters; each filter defaults to null, so callers set
 * only the ones they need.
 */
package com.sellelor.settings.bean

data class GetAppTemplateRequest(
    val user: User,
    val roleId: Long? = null,
    val customerCode: String? = null,
    val productId: Int? = null,
    val labelIds: MutableList<String>? = null,
    val level: Int? = null
) {
    data class User(val userId: Int)
    /**
     * Each level carries a fixed Int value; 5 is unused, so MULTIPRODUCT maps to 6.
     */
    enum class BusinessTemplateLevelEnum(val value: Int) {
        PRODUCT(1),
        ENTERPRISE(2),
        ACCOUNT(3),
        RECOMMEND(4),
        MULTIPRODUCT(6);
    }
}
