/*
 * Reads an order id and an archive flag from an intent, trying string extras first and then the
 * data URI's query, and returns the first non-empty value in a fixed key order.
 */
package com.taobao.order.detail.ui.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class ParseParam {

    /**
     * Extras are tried as bizOrderId, payOrderId, orderId, while the URI order is payOrderId,
     * bizOrderId, orderId. Returns null for a null intent or when no key has a value; an exception
     * while reading extras is swallowed and the URI is still tried.
     */
    public static String getOrderId(Intent intent) {
        if (intent==null) {
            return null;
        }

        String orderId = null;
        try{
            orderId = intent.getStringExtra("bizOrderId");
            if (TextUtils.isEmpty(orderId)) {
                orderId = intent.getStringExtra("payOrderId");
                if (TextUtils.isEmpty(orderId)){
                    orderId = intent.getStringExtra("orderId");
                }
            }
        }catch (Exception e) {
        }

        Uri uri = intent.getData();
        // The URI is consulted only when the extras gave nothing.
        if (uri!=null&&TextUtils.isEmpty(orderId)) {
            orderId = uri.getQueryParameter("payOrderId");
            if (TextUtils.isEmpty(orderId)) {
                orderId = uri.getQueryParameter("bizOrderId");
            }

            if (TextUtils.isEmpty(orderId)) {
                orderId = uri.getQueryParameter("orderId");
            }
        }
        return  orderId;
    }


    /**
     * Returns "" for a null intent. Otherwise "archive" is tried before "isArchivedOrder", extras
     * before the URI; if nothing is found the last lookup's result, possibly null, is returned.
     */
    public static String getIsArchive(Intent intent) {
        if (intent==null) {
            return "";
        }
        String isArchive = "";
        try{
            isArchive = intent.getStringExtra("archive");
            if (TextUtils.isEmpty(isArchive)) {
                isArchive = intent.getStringExtra("isArchivedOrder");
            }
        }catch (Exception e) {
        }
        if (intent.getData()!=null&&TextUtils.isEmpty(isArchive)) {
            isArchive = intent.getData().getQueryParameter("archive");
            if (TextUtils.isEmpty(isArchive)) {
                isArchive = intent.getData().getQueryParameter("isArchivedOrder");
            }
        }
        return  isArchive;
    }

}
