/*
 * Wraps an MTOP response whose payload, returned by getData, holds a list of permission modules.
 */
package com.alibaba.cun.assistant.work.permission.bean;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class ModulePermissionResponse extends BaseOutDo  implements Serializable {
    public Data data;

    public static class Data {
        public List<ModulePermission> modules;
    }

    @Override
    public Data getData() {
        return data;
    }
}
