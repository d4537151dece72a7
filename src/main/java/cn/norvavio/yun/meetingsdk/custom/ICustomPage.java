package cn.norvavio.yun.meetingsdk.custom;

import androidx.fragment.app.Fragment;

/** A host's own meeting home pages, shown instead of the SDK's (null keeps the SDK's page). */
public interface ICustomPage {
    Fragment getPhoneHomePage(ICustomPageCB cb);

    Fragment getPadHomePage(ICustomPageCB cb);
}
