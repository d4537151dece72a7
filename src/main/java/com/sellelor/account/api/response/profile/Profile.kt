/*
 * Holds one user's account profile as mutable, nullable fields, plus a check for sales roles and a
 * toString meant for logging. The sales check reads only the roles list. toString masks the
 * display name and mobile through StarUtils and hides the password. It prints the two arrays by
 * content and leaves out productList, pbx_info, user_corp_type and roles.
 */
package com.sellelor.account.api.response.profile

import com.sellelor.account.util.StarUtils

/**
 * Only pbx_info has a default, so every other argument must be given when constructing. The
 * generated equals and hashCode compare the modifiable and visible arrays by reference, not by
 * content.
 */
data class Profile(
    var avatar: String?,
    var billing_code: String?,
    var card_version: Long?,
    var city_code: String?,
    var cloud_meeting_type: Int?,
    var country_code: String?,
    var customer_code: String?,
    var customer_name: String?,
    var department: String?,
    var deployment: Int?,
    var display_name: String?,
    var email: String?,
    var first_name: String?,
    var fix_tel: String?,
    var has_used_app: Boolean?,
    var is_ldap: Int?,
    var is_seegle: Int?,
    var last_name: String?,
    var middle_name: String?,
    var mobile: String?,
    var name_pinyin: String?,
    var office: String?,
    var open_product_status: Int?,
    var productList: List<Long>?,
    var org_ids: String?,
    var pbx_code: String?,
    var pcode1: String?,
    var pcode2: String?,
    var personal_sign: String?,
    var position: String?,
    var product_status: Int?,
    var status: Int?,
    var sex: Int?,
    var site_id: Int?,
    var site_url: String?,
    var summit: String?,
    var user_account: String?,
    var user_id: Int?,
    var invitation_code: String?,
    var modifiable: Array<String>?,
    var visible: Array<String>?,
    var password: String?,
    var pbx_info: PbxInfo? = null,
    var accountCustomerType: String?,
    var apprivalCustomerCode: String?,
    var apprivalCustomerName: String?,
    var accountType: Int?,
    var accountType2: Int?,
    var apprival: Int?,
    var validationStatus:Int?,
    var customerIntegration:Int?,
    var customerIntegrationSystem:String?,
    /*
    用户类型，0: 个人(中国); 1:企业用户(中国); 2:个人(国际); 3:企业(国际);
     中国包括内部用户, 可以用user_corp_type == 0/1, 或is_seegle == +1来判断,
     SPMS企业用户标识 = 1 * 2 + is_seegle(0)
     SPMS个人用户标识 = 0 * 2 + is_seegle(0)
     SNS企业用户标识 = 1 * 2 + is_seegle(1)
     SNS个人用户标识 = 0 * 2 + is_seegle(1)
     */
    var user_corp_type: Int?,
    var roles: List<String>?
) {
    fun isSales(): Boolean {
        // A null roles list makes both safe calls null, and null == true is false, so the result
        // is false. Otherwise the result is true if either code is present, for example ["1003"]
        // gives true and ["1002"] gives false.
        return roles?.contains("1001") == true || roles?.contains("1003") == true
    }

    override fun toString(): String {
        // The mobile is turned into a string before masking, so a null mobile reaches starNumber
        // as the text "null", while display_name is passed as is and may be null. A non-null
        // password prints as six asterisks and a null one as null. A null array prints as null.
        return "Profile(avatar=$avatar, billing_code=$billing_code, card_version=$card_version" +
                ", city_code=$city_code, cloud_meeting_type=$cloud_meeting_type, country_code=" +
                "$country_code, customer_code=$customer_code, customer_name=$customer_name" +
                ", department=$department, deployment=$deployment, display_name=${StarUtils.starName(display_name)}, email=" +
                "$email, first_name=$first_name, fix_tel=$fix_tel, has_used_app=$has_used_app" +
                ", is_ldap=$is_ldap, is_seegle=$is_seegle, last_name=$last_name, middle_name=" +
                "$middle_name, mobile=${StarUtils.starNumber(mobile.toString())}, name_pinyin=$name_pinyin, office=$office" +
                ", open_product_status=$open_product_status, org_ids=$org_ids, pbx_code=$pbx_code" +
                ", pcode1=$pcode1, pcode2=$pcode2, personal_sign=$personal_sign, position=" +
                "$position, product_status=$product_status, status=$status, sex=$sex, site_id=" +
                "$site_id, site_url=$site_url, summit=$summit, user_account=$user_account" +
                ", user_id=$user_id, invitation_code=$invitation_code, modifiable=${modifiable?.contentToString()}, visible=" +
                "${visible?.contentToString()}, password=${if (password != null) "******" else null}, accountCustomerType=$accountCustomerType" +
                ", apprivalCustomerCode=$apprivalCustomerCode, apprivalCustomerName=$apprivalCustomerName" +
                ", accountType=$accountType, accountType2=$accountType2, apprival=$apprival" +
                ", validationStatus=$validationStatus, customerIntegration=$customerIntegration" +
                ", customerIntegrationSystem=$customerIntegrationSystem)"
    }
}
