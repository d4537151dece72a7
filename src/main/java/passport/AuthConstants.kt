/*
 * Keeps fixed storage key strings and a list of passport request paths as companion-object values,
 * so callers read them without creating an instance.
 */
package passport

class AuthConstants {
    companion object {
        /**
         * The public keys here are readable from outside this class.
         */
        val kwtidCreateTimeKey = "key_kwtid_create_time"
        val kwtidDataKey = "key_kwtid_data"
        private val transGtDataKey = "key_trans_gt_data"
        private val transGacDataKey = "key_trans_gac_data"


        val markLocalKey = "key_mark_local_key"

        // 登录相关的路径列表
        val loginPaths = listOf(
            "/passport/secure/api/login",
            "/passport/secure/api/logout",
            "/passport/secure/api/grant_token",
            "/passport/secure/api/grant_authorize_code",
            "/passport/secure/api/switch_user",
            "/passport/api/switch_users",
            "/passport/secure/api/register",
            "/passport/secure/api/upgrade",
            "/passport/secure/api/passkey/register/options",
            "/passport/secure/api/passkey/register",
            "/passport/secure/api/passkey/register/delete",
            "/passport/secure/api/passkey/register/login",
            "/passport/secure/api/passkey/register/list"
        )
    }
}
