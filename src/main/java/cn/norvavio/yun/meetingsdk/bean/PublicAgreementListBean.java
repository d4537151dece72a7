package cn.norvavio.yun.meetingsdk.bean;

import java.io.Serializable;

/** One document of a {@link PublicAgreementBean}: the title shown and the page it opens. */
public class PublicAgreementListBean implements Serializable {
    public String title;
    public String url;

    public PublicAgreementListBean() {
    }

    public PublicAgreementListBean(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
