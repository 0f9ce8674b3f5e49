/*
 * Wraps an MTOP response whose payload is a single ModulePermission, returned by getData.
 */
package com.alibaba.cun.assistant.work.permission.bean;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class MicroModuleResponse extends BaseOutDo implements Serializable {
    public ModulePermission data;

    @Override
    public ModulePermission getData() {
        return data;
    }
}
