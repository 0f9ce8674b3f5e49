package com.taobao.cun.ui.materialtheme.enumeration;

/**
 * 沉浸式类型
 */

public enum ImmerseType {
    // status bar no-translucent && navi bar no-translucent
    NSB_NNB,

    // top layout status bar translucent && navi bar no-translucent
    TLSB_NNB ,

    // top layout status bar translucent && navi bar no-translucent && full content
    TLSB_NNB_FC ,

    // top layout status bar translucent && navi bar no-translucent && full content && action bar
    TLSB_NNB_FC_AR ,

    // top layout status bar translucent && navi bar translucent
    TLSB_TLNB ,

    // top layout status bar translucent && navi bar translucent && full content
    TLSB_TLNB_FC ,

    // top padding status bar translucent && navi bar no-translucent
    TPSB_NNB ,

    // top padding status bar translucent && navi bar no-translucent && full content
    TPSB_NNB_FC,

    // top padding status bar translucent && navi bar no-translucent && full content && action bar
    TPSB_NNB_FC_AR ,

    // top padding status bar translucent && navi bar translucent
    TPSB_TLNB,

    // top padding status bar translucent && navi bar translucent && full content
    TPSB_TLNB_FC
}
