/*
 * Supplies the CommonLoginTask instances to run after a successful login and on logout.
 */
package com.taobao.cun.bundle.foundation.account;

public interface LoginTaskProvider {


    CommonLoginTask getSucessedTask();


    CommonLoginTask getLogoutTask();

}
