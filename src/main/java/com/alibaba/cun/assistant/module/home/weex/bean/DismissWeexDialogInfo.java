/*
 * Serializable IMTOPDataObject holding one callbackData string, given at construction and readable
 * or replaceable through its getter and setter.
 */
package com.alibaba.cun.assistant.module.home.weex.bean;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class DismissWeexDialogInfo implements Serializable,IMTOPDataObject{

    public String callbackData;

    public DismissWeexDialogInfo(String callbackData){
        this.callbackData = callbackData;
    }

    public String getCallbackData() {
        return callbackData;
    }

    public void setCallbackData(String callbackData) {
        this.callbackData = callbackData;
    }
}
