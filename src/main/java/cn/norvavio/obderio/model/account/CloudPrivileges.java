/*
 * Gson-mapped response made of a result string and a nested Privileges object. Each of the twelve
 * Privileges fields maps one JSON key to its own CloudPrivilege. Gson fills every field by
 * reflection, and no getters or setters are declared, so toString is the only read path in these
 * classes.
 */
package cn.norvavio.obderio.model.account;

import cn.norvavio.obderio.model.YunData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CloudPrivileges extends YunData {
    @Expose
    @SerializedName("result")
    private String mResult;
    /**
     * If the "privileges" key is absent or null, this field stays null and toString prints "null"
     * for it.
     */
    @Expose
    @SerializedName("privileges")
    private Privileges mPrivileges;

    /**
     * Static nested, so Gson can create it without an enclosing CloudPrivileges instance. Any key
     * missing from the JSON leaves its field null.
     */
    public static class Privileges {
        @Expose
        @SerializedName("full_text_search")
        private CloudPrivilege fullTextSearch;
        @Expose
        @SerializedName("batch_download")
        private CloudPrivilege batchDownload;
        @Expose
        @SerializedName("history_version")
        private CloudPrivilege historyVersion;
        @Expose
        @SerializedName("extract_online")
        private CloudPrivilege extractOnline;
        @Expose
        @SerializedName("secret_folder")
        private CloudPrivilege secretFolder;
        @Expose
        @SerializedName("download_speed_up")
        private CloudPrivilege downloadSpeedUp;
        @Expose
        @SerializedName("share_days")
        private CloudPrivilege shareDays;
        @Expose
        @SerializedName("smart_sync")
        private CloudPrivilege smartSync;
        @Expose
        @SerializedName("cloud_space")
        private CloudPrivilege cloudSpace;
        @Expose
        @SerializedName("filesize_limit")
        private CloudPrivilege filesizeLimit;
        @Expose
        @SerializedName("team_number")
        private CloudPrivilege teamNumber;
        @Expose
        @SerializedName("team_member_number")
        private CloudPrivilege teamMemberNumber;


        @Override
        public String toString() {
            // The labels use m-prefixed names that differ from the fields, for example
            // mFileSizeLimit for filesizeLimit. Each entry prints through CloudPrivilege.toString,
            // or as "null" when that key was absent.
            return "Privileges{" +
                    "mFullTextSearch=" + fullTextSearch +
                    ", mBatchDownload=" + batchDownload +
                    ", mHistoryVersion=" + historyVersion +
                    ", mExtractOnline=" + extractOnline +
                    ", mSecretFolder=" + secretFolder +
                    ", mDownloadSpeedUp=" + downloadSpeedUp +
                    ", mShareDays=" + shareDays +
                    ", mSmartSync=" + smartSync +
                    ", mCloudSpace=" + cloudSpace +
                    ", mFileSizeLimit=" + filesizeLimit +
                    ", mTeamNumber=" + teamNumber +
                    ", mTeamMemberNumber=" + teamMemberNumber +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The result is wrapped in single quotes, so an empty result prints as '' and a null one
        // as 'null'.
        return "CloudPrivileges{" +
                "mResult='" + mResult + '\'' +
                ", mPrivileges=" + mPrivileges +
                '}';
    }
}
