/*
 * Reads and records a user's acceptance of agreements on the account service. Each method builds a
 * request through create, sets an API name and path, and user-specific calls send the sid as a
 * wps_sid cookie. ID or name arrays are joined with ',' into one parameter and omitted when null
 * or empty. The shorter methods delegate to their From variants, which send from whenever it is
 * not null.
 */
package cn.norvavio.obderio.api.account;

import cn.norvavio.obderio.http.AccountRequest;
import org.json.JSONObject;
import selmevan.IoUtil;

import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.model.account.Agreement;
import cn.norvavio.obderio.model.account.Agreements;

import java.util.ArrayList;

public class AgreementApi extends AccountApiBase {
    public AgreementApi(String server) {
        super(server);
    }

    public String getAcceptedAgreementIds(String sid, String[] onlyDbAgreementIds) throws YunException {
        return getAcceptedAgreementIdsFrom(sid, onlyDbAgreementIds, "");
    }

    public String getAcceptedAgreementIdsFrom(String sid, String[] onlyDbAgreementIds, String from) throws YunException {
        AccountRequest request = create(0);
        request.setApiName("acceptedAgreement");
        request.setPath("/api/user/agreement/accepted");
        request.addHeader("Cookie", "wps_sid=" + sid);
        // A null or empty array sends no agreementids parameter, so the query is not narrowed to
        // specific IDs.
        if (onlyDbAgreementIds != null && onlyDbAgreementIds.length != 0) {
            request.addParam("agreementids", IoUtil.join(',', onlyDbAgreementIds));
        }
        // Only a null from omits the parameter; any non-null value is sent as given.
        if (from != null){
            request.addParam("from", from);
        }
        JSONObject json = execute(request);
        // org.json optString yields an empty string when accepted_ids is absent, so a missing
        // field is not an error here.
        return json.optString("accepted_ids");
    }

    public ArrayList<Agreement> getLatestAgreements(String[] agreementNames) throws YunException {
        AccountRequest request = create(0);
        request.setApiName("latestAgreement");
        request.setPath("/api/agreement/latest");
        if (agreementNames != null && agreementNames.length != 0) {
            // Names are sent as one joined value; without names the endpoint is queried with no
            // names parameter.
            request.addParam("names", IoUtil.join(',', agreementNames));
        }
        Agreements s = fromJson(Agreements.class, execute(request));
        return s.agreements;
    }

    public boolean acceptAgreement(String sid, String[] agreementNames) throws YunException{
        return acceptAgreementFrom(sid, agreementNames, "");
    }

    public boolean acceptAgreementFrom(String sid, String[] agreementNames, String from) throws YunException {
        // Uses flag 2 and putParam, unlike the read calls, which use flag 0 and addParam.
        AccountRequest request = create(2);
        request.setApiName("userAgreement");
        request.setPath("/api/user/agreement");
        request.addHeader("Cookie", "wps_sid=" + sid);
        if (agreementNames != null && agreementNames.length != 0) {
            request.putParam("agreementids", IoUtil.join(',', agreementNames));
        }
        if (from != null){
            request.putParam("from", from);
        }
        JSONObject json = execute(request);
        // Any result other than ok in some letter case, including a missing field, returns false
        // instead of throwing.
        return "ok".equalsIgnoreCase(json.optString("result"));
    }
}
