package cn.norvavio.obderio.model.v3;

import cn.norvavio.obderio.model.YunData;

/**
 * The "file_perms_acl" object of a FileInfoV3. Gson fills only @Expose fields and nothing reads a
 * permission from it yet, so it holds none.
 */
public class FilePermsAcl extends YunData {
    private static final long serialVersionUID = 1L;
}
