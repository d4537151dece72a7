package cn.norvavio.obderio.model.plussvr;

import java.io.Serializable;

/** The user's workspaces in UserDetail; nothing reads their fields yet. */
public class Workspaces implements Serializable {
}
