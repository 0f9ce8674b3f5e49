/*
 * MTOP response wrapper whose only field holds the profile result.
 */
package com.alibaba.cun.assistant.work.account;

import android.support.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class AccountProfileInfo implements IMTOPDataObject{
    public ProfileResult result;
}
