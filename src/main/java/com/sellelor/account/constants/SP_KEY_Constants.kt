/*
 * Names the key strings for account login, user, lookup, token and environment data; each key's
 * string equals its constant name in lowercase.
 */
package com.sellelor.account.constants

const val SP_KEY_LOGIN_INFO_JSON = "sp_key_login_info_json"   // 登录信息
const val SP_KEY_USER_INFO_JSON = "sp_key_user_info_json"     // 用户信息
const val SP_KEY_LOOKUP_INFO_JSON = "sp_key_lookup_info_json" // LookupResp信息
const val SP_KEY_CLIENT_ID = "sp_key_client_id"
const val SP_KEY_SHORT_URL_JSON = "sp_key_short_url_json"
const val SP_KEY_UC_CLUSTER_URL = "sp_key_uc_cluster_url"

const val SP_KEY_DEFAULT_ENV = "sp_key_default_env"              // 是否选择默认环境

const val SP_KEY_UMS_TOKEN = "sp_key_ums_token"

const val SP_KEY_IS_LOGINED = "sp_key_is_logined"

const val SP_KEY_ACCOUNT = "sp_key_account"

const val SP_KEY_LAST_LOGIN_ACCOUNT = "sp_key_last_login_account"

/**
 * Distinct from SP_KEY_USER_INFO_JSON; the two strings differ, so the keys never collide despite
 * similar names.
 */
const val SP_KEY_USER_INFO = "sp_key_user_info"

const val SP_KEY_ACCOUNT_VERSION = "sp_key_account_version"
