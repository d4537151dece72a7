package cn.norvavio.yun.meetingsdk.bean;

import java.io.Serializable;
import java.util.List;

/** The latest public agreement: its version and the documents (title, link) it is made of. */
public class PublicAgreementBean implements Serializable {
    public String version;
    public List<PublicAgreementListBean> list;
}
