/*
 * Collects fixed lookup data for meeting documents and resolves keys against it. It maps
 * permission keys to string resource ids, maps document type letters to numbers, and lists the
 * file extensions for each type letter. It also turns permission keys or localized permission
 * labels into IdName beans. All members are static; the two maps are filled once in static blocks
 * when the class loads.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.Tool;

import cn.norvavio.yun.meetingbase.bean.IdName;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingsdk.R_2;

import java.util.HashMap;
import java.util.Map;

public class MeetingConstant {
    public static final String LOCAL_MICRO_STATUS_KEY = "LOCAL_MICRO_STATUS_KEY";

    /**
     * Maps permission keys to string resource ids for display. The "group_read" and "group_write"
     * keys reuse the same resources as "company_read" and "company_write", so those pairs show
     * identical text. It is a public mutable HashMap, so any caller can change it after class
     * loading.
     */
    public static final Map<String, Integer> PERMISSION_MAP_RES = new HashMap<>();

    static {
        PERMISSION_MAP_RES.put("read", R_2.string.meetingsdk_view);
        PERMISSION_MAP_RES.put("write", R_2.string.meetingsdk_only_edit);
        PERMISSION_MAP_RES.put("anyone_read", R_2.string.meetingsdk_anyone_view);
        PERMISSION_MAP_RES.put("anyone_write", R_2.string.meetingsdk_anyone_edit);
        PERMISSION_MAP_RES.put("company_read", R_2.string.meetingsdk_company_members_view);
        PERMISSION_MAP_RES.put("company_write", R_2.string.meetingsdk_company_members_edit);
        PERMISSION_MAP_RES.put("group_read", R_2.string.meetingsdk_company_members_view);
        PERMISSION_MAP_RES.put("group_write", R_2.string.meetingsdk_company_members_edit);
        PERMISSION_MAP_RES.put("close", R_2.string.meetingsdk_designated_person_view_edit);
        PERMISSION_MAP_RES.put("none", R_2.string.meetingsdk_no_permission);
    }

    @Deprecated
    public static final Map<String, String> PERMISSION_MAP = new HashMap<>();

    /**
     * Maps type letters to numbers; the numbers do not follow letter order, since "w" gives 2 and
     * "p" gives 1. getWordType reads this map.
     */
    public static final Map<String, Integer> WORD2NUM = new HashMap<>();

    static {
        WORD2NUM.put("s", 0);
        WORD2NUM.put("w", 2);
        WORD2NUM.put("p", 1);
        WORD2NUM.put("f", 3);
        WORD2NUM.put("kw", 4);
        WORD2NUM.put("o", 5);
    }

    // Extension lists, named after their WORD2NUM keys
    public static final String[] s = {"et", "xls", "xlt", "xlsx", "xlsm", "xltx", "xltm", "csv", "ett"};
    public static final String[] w = {"doc", "docx", "rtf", "txt", "xml", "mhtml", "mht", "html", "htm", "uof", "dot", "wps", "wpt", "dotx", "docm", "dotm"};
    public static final String[] p = {"ppt", "pptx", "pptm", "ppsx", "ppsm", "pps", "potx", "potm", "dpt", "dps", "pot"};
    public static final String[] f = {"pdf"};
    public static final String[] kw = {"kw"};
    public static final String[] o = {"otl"};

    /**
     * Returns true only if the argument exactly equals an entry in one of the six extension
     * arrays. Only the array entries are lowercased, not the argument, so "xls" passes but "XLS"
     * fails. Input that CommonUtil.isStrNull rejects returns false before any loop runs.
     */
    public static boolean extensionNameLegal(String extension) {
        if (CommonUtil.isStrNull(extension)) return false;
        for (int i = 0; i < s.length; i++) {
            if (s[i].toLowerCase().equals(extension)) {
                return true;
            }
        }
        for (int i = 0; i < w.length; i++) {
            if (w[i].toLowerCase().equals(extension)) {
                return true;
            }
        }
        for (int i = 0; i < p.length; i++) {
            if (p[i].toLowerCase().equals(extension)) {
                return true;
            }
        }
        for (int i = 0; i < f.length; i++) {
            if (f[i].toLowerCase().equals(extension)) {
                return true;
            }
        }
        for (int i = 0; i < kw.length; i++) {
            if (kw[i].toLowerCase().equals(extension)) {
                return true;
            }
        }
        for (int i = 0; i < o.length; i++) {
            if (o[i].toLowerCase().equals(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the four anyone and company keys to ids 1 to 4; any other key, including "read" or
     * "group_read", gets -1. The key must not be null, because equals is called on it.
     */
    public static IdName getPermissionBean(String key) {
        if (key.equals("anyone_read")) {
            return new IdName(1, key);
        } else if (key.equals("anyone_write")) {
            return new IdName(2, key);
        } else if (key.equals("company_read")) {
            return new IdName(3, key);
        } else if (key.equals("company_write")) {
            return new IdName(4, key);
        } else {
            return new IdName(-1, key);
        }
    }

    /**
     * Compares the key against localized strings resolved at call time, so the caller must pass
     * display text in the current app language, not a permission key. Matches give ids 1 to 5,
     * otherwise -1; for example, the text of meetingsdk_comment gives 4.
     */
    public static IdName getPermissionBeanNew(String key) {
        if (key.equals(AppUtil.getString(R_2.string.meetingsdk_only_view))) {
            return new IdName(1, key);
        } else if (key.equals(AppUtil.getString(R_2.string.meetingsdk_view))) {
            return new IdName(2, key);
        } else if (key.equals(AppUtil.getString(R_2.string.meetingsdk_only_edit))) {
            return new IdName(3, key);
        } else if (key.equals(AppUtil.getString(R_2.string.meetingsdk_comment))) {
            return new IdName(4, key);
        } else if (key.equals(AppUtil.getString(R_2.string.meetingsdk_manage))) {
            return new IdName(5, key);
        } else {
            return new IdName(-1, key);
        }
    }

    /**
     * Returns -1 for a missing key; for example, "kw" gives 4 and "doc" gives -1.
     */
    public static int getWordType(String message) {
        return WORD2NUM.containsKey(message) && WORD2NUM.get(message) != null ?
                WORD2NUM.get(message) : -1;
    }
}
