package cn.norvavio.yun.meetingbase.bean;

import java.io.Serializable;

/** The companies of the signed-in user, as the SDK holds them; no fields are read yet. */
public class UserCompanyList implements Serializable {
}
