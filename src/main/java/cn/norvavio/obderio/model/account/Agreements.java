package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.YunData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The answer of /api/agreement/latest: {"agreements":[…]}. */
public class Agreements extends YunData {
    public final ArrayList<Agreement> agreements = new ArrayList<>();

    public Agreements(JSONObject json) {
        super(json);
        JSONArray array = json.optJSONArray("agreements");
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            Agreement agreement = Agreement.parseOrNull(array.optJSONObject(i));
            if (agreement != null) {
                agreements.add(agreement);
            }
        }
    }
}
