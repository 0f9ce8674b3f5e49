package com.ali.user.enterprise.base.data;

import com.ali.user.enterprise.base.provider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;

import java.util.Locale;
import java.util.Map;

/**
 * Fields every login request body carries.
 */
public class LoginRequestBase {
    public String appName;
    public String sdkVersion;
    public String ttid;
    public String utdid;
    public int site;
    public String locale;
    public Map<String, String> ext;

    /** Fills the fields that come from the data provider and the app info. */
    public void buildBaseParam() {
        appName = DataProviderFactory.getDataProvider().getAppkey();
        sdkVersion = AppInfo.getInstance().getSdkVersion();
        ttid = DataProviderFactory.getDataProvider().getTTID();
        utdid = AppInfo.getInstance().getUtdid();
        locale = Locale.SIMPLIFIED_CHINESE.toString();
    }
}
