/*
 * Declares the passport account endpoints as annotated interface methods: each one names an HTTP
 * verb and a path under /passport on the {account} host, and maps its arguments to cookies, body
 * fields or the X-Pop-Token header. The @Cookie arrays list cookie names and braced placeholders
 * in pairs. Each @CookieField value lines up with one of those placeholders rather than always
 * with the cookie name, as rtkP does for rtk_p. Every method declares YunException. Only
 * passportGrantAuthCode and passportGetSwitchUser wrap their data in CommonResult; the rest return
 * PassportLoginOrSwitch directly.
 */
package cn.norvavio.obderio.api.account;

import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.model.CommonResult;
import cn.norvavio.obderio.model.account.AuthorizeData;
import cn.norvavio.obderio.model.account.PassportLoginOrSwitch;
import cn.norvavio.obderio.model.account.SwitchUsers;
import cn.norvavio.obderio.runtime.Alias;
import cn.norvavio.obderio.runtime.Api;
import cn.norvavio.obderio.runtime.Body;
import cn.norvavio.obderio.runtime.Cookie;
import cn.norvavio.obderio.runtime.CookieField;
import cn.norvavio.obderio.runtime.Get;
import cn.norvavio.obderio.runtime.Header;
import cn.norvavio.obderio.runtime.Path;
import cn.norvavio.obderio.runtime.Post;
import cn.norvavio.obderio.runtime.SignVersion;

@Api(host = "{account}", path = "/passport")
@SignVersion(version = 4)
public interface PassportApi {

    /**
     * Posts mode and code_challenge to grant_authorize_code and returns AuthorizeData inside
     * CommonResult, sending the full eight-cookie set: both session ids, itk, rtk_p, rtk_s, uid,
     * cid and appv. All eleven parameters are Strings, so swapping two compiles without complaint,
     * and the argument order is not shared across methods: X-Pop-Token comes first here but fifth
     * in refreshToken.
     */
    @Cookie({
            "kso_sid", "{kso_sid}",
            "wps_sid", "{wps_sid}",
            "itk", "{itk}",
            "rtk_p", "{rtkP}",
            "rtk_s", "{rtkS}",
            "uid", "{uid}",
            "cid", "{cid}",
            "appv", "{appv}"
    })
    @Alias("passportGrantAuthCode")
    @Post
    @Path("/secure/api/grant_authorize_code")
    CommonResult<AuthorizeData> passportGrantAuthCode(@Header(value = "X-Pop-Token", base64 = false) String x_pop_token,
                                                      @CookieField("kso_sid") String sid,
                                                      @CookieField("wps_sid") String wps_sid,
                                                      @CookieField("itk") String itk,
                                                      @Body("mode") String mode,
                                                      @Body("code_challenge") String code_challenge,
                                                      @CookieField("rtkP") String rtkP,
                                                      @CookieField("rtkS") String rtkS,
                                                      @CookieField("uid") String deviceUID,
                                                      @CookieField("cid") String clientID,
                                                      @CookieField("appv") String appv) throws YunException;

    /**
     * Exchanges a code at grant_token by sending grant_type, code_verifier, code, code_sign and
     * public_key. It differs from grantTokenByAuthCodeWithIdk only in sending appv as its sole
     * cookie and no X-Pop-Token header.
     */
    @Cookie({
            "appv", "{appv}"
    })
    @Alias("grantTokenByAuthCodeNotIdk")
    @Post
    @Path("/secure/api/grant_token")
    PassportLoginOrSwitch grantTokenByAuthCodeNotIdk(@Body("grant_type") String grant_type,
                                                     @Body("code_verifier") String code_verifier,
                                                     @Body("code") String code,
                                                     @Body("code_sign") String code_sign,
                                                     @Body("public_key") String public_key,
                                                     @CookieField("appv") String appv) throws YunException;

    /**
     * Posts mode and the dst_user id to switch_user with the same eight cookies as
     * passportGrantAuthCode. dst_user is a primitive long, so null cannot be passed. The argument
     * named rtk still lines up with the {rtkP} placeholder of rtk_p, not with the separate rtk
     * cookie used by refreshToken.
     */
    @Cookie({
            "kso_sid", "{kso_sid}",
            "wps_sid", "{wps_sid}",
            "itk", "{itk}",
            "rtk_p", "{rtkP}",
            "rtk_s", "{rtkS}",
            "uid", "{uid}",
            "cid", "{cid}",
            "appv", "{appv}"
    })
    @Alias("passportSwitchUser")
    @Post
    @Path("/secure/api/switch_user")
    PassportLoginOrSwitch passportSwitchUser(@Header(value = "X-Pop-Token", base64 = false) String x_pop_token,
                                             @CookieField("kso_sid") String kso_sid,
                                             @CookieField("wps_sid") String wpsSid,
                                             @CookieField("itk") String itk,
                                             @Body("mode") String mode,
                                             @Body("dst_user") long dstUser,
                                             @CookieField("rtkP") String rtk,
                                             @CookieField("rtkS") String rtkS,
                                             @CookieField("uid") String deviceUID,
                                             @CookieField("cid") String clientID,
                                             @CookieField("appv") String appv) throws YunException;

    /**
     * Shares the grant_token path with the two code exchanges but sends no code: apart from
     * grant_type, its inputs are cookies and the X-Pop-Token header. Its cookie set replaces itk
     * with an rtk cookie filled from rt, the only method that sends rtk, and still sends rtk_p and
     * rtk_s beside it.
     */
    @Cookie({
            "kso_sid", "{kso_sid}",
            "wps_sid", "{wps_sid}",
            "rtk", "{rtk}",
            "rtk_p", "{rtkP}",
            "rtk_s", "{rtkS}",
            "uid", "{uid}",
            "cid", "{cid}",
            "appv", "{appv}"
    })
    @Alias("refreshToken")
    @Post
    @Path("/secure/api/grant_token")
    PassportLoginOrSwitch refreshToken(@CookieField("kso_sid") String sid,
                                       @CookieField("wps_sid") String wps_sid,
                                       @Body("grant_type") String grant_type,
                                       @CookieField("rtk") String rt,
                                       @Header(value = "X-Pop-Token", base64 = false) String x_pop_token,
                                       @CookieField("rtkP") String rtkP,
                                       @CookieField("rtkS") String rtkS,
                                       @CookieField("uid") String deviceUID,
                                       @CookieField("cid") String clientID,
                                       @CookieField("appv") String appv) throws YunException;

    /**
     * Posts ssid, the user_ids array, public_key and ssid_sign to login. The itk cookie here is
     * templated from {id_token}, and the matching argument is annotated id_token rather than itk;
     * this is the only method where itk pairs with a differently named placeholder.
     */
    @Cookie({
            "kso_sid", "{kso_sid}",
            "wps_sid", "{wps_sid}",
            "itk", "{id_token}",
            "rtk_p", "{rtkP}",
            "rtk_s", "{rtkS}",
            "uid", "{uid}",
            "cid", "{cid}",
            "appv", "{appv}"
    })
    @Alias("passportLogin")
    @Post
    @Path("/secure/api/login")
    PassportLoginOrSwitch passportLogin(@Body("ssid") String ssid,
                                        @Body("user_ids") long[] userIds,
                                        @Body("public_key") String publicKey,
                                        @Body("ssid_sign") String ssidSign,
                                        @CookieField("kso_sid") String kso_sid,
                                        @CookieField("wps_sid") String wpsSid,
                                        @CookieField("id_token") String idToken,
                                        @Header(value = "X-Pop-Token", base64 = false) String x_pop_token,
                                        @CookieField("rtkP") String rtkP,
                                        @CookieField("rtkS") String rtkS,
                                        @CookieField("uid") String deviceUID,
                                        @CookieField("cid") String clientID,
                                        @CookieField("appv") String appv) throws YunException;

    /**
     * Posts mode, callback, user_id, change_user_id and code_challenge to logout with the usual
     * eight cookies. Both ids are primitive longs, so a caller must always supply a number for
     * each.
     */
    @Cookie({
            "kso_sid", "{kso_sid}",
            "wps_sid", "{wps_sid}",
            "itk", "{itk}",
            "rtk_p", "{rtkP}",
            "rtk_s", "{rtkS}",
            "uid", "{uid}",
            "cid", "{cid}",
            "appv", "{appv}"
    })
    @Alias("passportLogout")
    @Post
    @Path("/secure/api/logout")
    PassportLoginOrSwitch passportLogout(@Header(value = "X-Pop-Token", base64 = false) String x_pop_token,
                                         @CookieField("kso_sid") String sid,
                                         @CookieField("wps_sid") String wps_sid,
                                         @CookieField("itk") String itk,
                                         @Body("mode") String mode,
                                         @Body("callback") String callback,
                                         @Body("user_id") long user_id,
                                         @Body("change_user_id") long change_user_id,
                                         @Body("code_challenge") String code_challenge,
                                         @CookieField("rtkP") String rtkP,
                                         @CookieField("rtkS") String rtkS,
                                         @CookieField("uid") String deviceUID,
                                         @CookieField("cid") String clientID,
                                         @CookieField("appv") String appv) throws YunException;

    /**
     * Sends the same body as grantTokenByAuthCodeNotIdk, plus the eight-cookie set and the
     * X-Pop-Token header. All fourteen parameters are Strings, so the compiler cannot catch
     * misordered arguments.
     */
    @Cookie({
            "kso_sid", "{kso_sid}",
            "wps_sid", "{wps_sid}",
            "itk", "{itk}",
            "rtk_p", "{rtkP}",
            "rtk_s", "{rtkS}",
            "uid", "{uid}",
            "cid", "{cid}",
            "appv", "{appv}"
    })
    @Alias("grantTokenByAuthCodeWithIdk")
    @Post
    @Path("/secure/api/grant_token")
    PassportLoginOrSwitch grantTokenByAuthCodeWithIdk(@Body("grant_type") String grant_type,
                                                      @Body("code_verifier") String code_verifier,
                                                      @Body("code") String code,
                                                      @Body("code_sign") String code_sign,
                                                      @Body("public_key") String public_key,
                                                      @CookieField("kso_sid") String sid,
                                                      @CookieField("wps_sid") String wps_sid,
                                                      @CookieField("itk") String itk,
                                                      @Header(value = "X-Pop-Token", base64 = false) String x_pop_token,
                                                      @CookieField("rtkP") String rtkP,
                                                      @CookieField("rtkS") String rtkS,
                                                      @CookieField("uid") String deviceUID,
                                                      @CookieField("cid") String clientID,
                                                      @CookieField("appv") String appv) throws YunException;

    /**
     * Posts public_key, challenge and sign to upgrade, with only wps_sid, wps_sids and appv as
     * cookies and no X-Pop-Token header. The argument named wspSids still carries the wps_sids
     * placeholder.
     */
    @Cookie({
            "wps_sid", "{wps_sid}",
            "wps_sids", "{wps_sids}",
            "appv", "{appv}"
    })
    @Alias("wpssidUpgrade")
    @Post
    @Path("/secure/api/upgrade")
    PassportLoginOrSwitch wpssidUpgrade(@CookieField("wps_sid") String wps_sid,
                                        @CookieField("wps_sids") String wspSids,
                                        @Body("public_key") String public_key,
                                        @Body("challenge") String challenge,
                                        @Body("sign") String sign,
                                        @CookieField("appv") String appv) throws YunException;

    /**
     * The only GET and the only path outside /secure. It has no body fields and returns
     * SwitchUsers inside CommonResult. Its seven cookies are passportGrantAuthCode's set minus
     * itk.
     */
    @Cookie({
            "kso_sid", "{kso_sid}",
            "wps_sid", "{wps_sid}",
            "rtk_p", "{rtkP}",
            "rtk_s", "{rtkS}",
            "uid", "{uid}",
            "cid", "{cid}",
            "appv", "{appv}"
    })
    @Alias("passportGetSwitchUser")
    @Get
    @Path("/api/switch_users")
    CommonResult<SwitchUsers> passportGetSwitchUser(@Header(value = "X-Pop-Token", base64 = false) String x_pop_token,
                                                    @CookieField("kso_sid") String sid,
                                                    @CookieField("wps_sid") String wps_sid,
                                                    @CookieField("rtkP") String rtkP,
                                                    @CookieField("rtkS") String rtkS,
                                                    @CookieField("uid") String deviceUID,
                                                    @CookieField("cid") String clientID,
                                                    @CookieField("appv") String appv) throws YunException;

    /**
     * Posts the same four body fields as passportLogin to the same login path, but with appv as
     * its only cookie and without the session, device or X-Pop-Token values.
     */
    @Cookie({
            "appv", "{appv}"
    })
    @Alias("passportLogin")
    @Post
    @Path("/secure/api/login")
    PassportLoginOrSwitch passportLoginCompact(@Body("ssid") String ssid,
                                               @Body("user_ids") long[] userIds,
                                               @Body("public_key") String publicKey,
                                               @Body("ssid_sign") String ssidSign,
                                               @CookieField("appv") String appv) throws YunException;
}
