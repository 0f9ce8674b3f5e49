package com.taobao.browser.listener;

import com.taobao.cun.jsbridge.CunAbstractPlugin;

/**
 * The "CUNPhone" bridge plugin. Nothing in the app names its methods, so every call is answered
 * with HY_NO_HANDLER.
 */
public class CunPhonePlugin extends CunAbstractPlugin {
}
