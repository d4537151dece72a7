package cn.norvavio.moffice.persistence;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The login core's preferences files (sp_login_core_name…), one instance per name. */
public class KSharedPreferences extends ProxyPreferences {
    private static final Map<String, KSharedPreferences> INSTANCES = new HashMap<>();

    private KSharedPreferences(Context context, String name) {
        super(context, name);
    }

    public static synchronized KSharedPreferences getInstance(Context context, String name) {
        KSharedPreferences sp = INSTANCES.get(name);
        if (sp == null) {
            sp = new KSharedPreferences(context, name);
            INSTANCES.put(name, sp);
        }
        return sp;
    }
}
