/*
 * Profile response body holding the model, a message code and text, and a boxed success flag that
 * can be null.
 */
package com.alibaba.cun.assistant.work.account;

import android.support.annotation.Keep;

@Keep
public class ProfileResult {
    public ProfileModel model;
    public String msgCode;
    public String msgInfo;
    public Boolean success;
}
