package com.taobao.cun.bundle.user;

/**
 * The kind of account the app signs in with, as bundles_config.json's "app-account-type" names it:
 * a Taobao account or a staff (BUC) account.
 */
public enum AccountType {
    TAOBAO, BUC
}
