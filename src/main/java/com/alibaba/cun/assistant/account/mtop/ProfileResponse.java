/*
 * Carries the profile reply body as an AccountProfileInfo in the public data field, which getData
 * returns as is.
 */
package com.alibaba.cun.assistant.account.mtop;

import android.support.annotation.Keep;

import com.alibaba.cun.assistant.work.account.AccountProfileInfo;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class ProfileResponse extends BaseOutDo {
    public AccountProfileInfo data;

    @Override
    public AccountProfileInfo getData() {
        return data;
    }
}
