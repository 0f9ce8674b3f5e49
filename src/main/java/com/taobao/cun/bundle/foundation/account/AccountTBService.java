/*
 * Adds the SSO login entry, the launchAlipay hand-off and the nick, ecode, sid, avatar and
 * display-name accessors to the common account service. Only getNick and getHavanaSsoToken are
 * exposed under bundle URIs.
 */
package com.taobao.cun.bundle.foundation.account;

import android.app.Activity;

import com.taobao.cun.bundle.annotations.BundleServiceApi;

public interface AccountTBService extends CommonAccountService{
    //单点登录
    public void ssoLogin();

    public void launchAlipay(Activity activity, String tradeInfo);

    @BundleServiceApi(uri = "tbAccount/getNick")
    String getNick();

    String getECode();

    //支付宝单点登录sid
    public String getSid();
    public String getAvatar();
    //显示的昵称，不是回话中的昵称
    public String getDisplayNick();
    public void setEaDisplayName(String eaDisplayName);
    public String getEaDisplayName();

    @BundleServiceApi(uri = "tbAccount/getHavanaSsoToken")
    public String getHavanaSsoToken();

}
