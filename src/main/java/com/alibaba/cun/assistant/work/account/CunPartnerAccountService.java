/*
 * Partner account contract covering login state, login and logout with listeners, status listener
 * registration and re-login. TAG is a shared log tag for implementations.
 */
package com.alibaba.cun.assistant.work.account;

public interface CunPartnerAccountService {
    String TAG = "CunPartnerAccountService";

    boolean hasLogin();

    void login(CunPartnerAccountLoginListener loginListener);

    void logout(CunPartnerAccountLoginListener loginOutListener);

    void cleanListener(CunPartnerAccountLoginListener clearLogin);

    void registerAccountStatusListener(CunPartnerAccountStatusListener listener);

    void unRegisterAccountStatusListener(CunPartnerAccountStatusListener listener);

    void reLogin();
}
