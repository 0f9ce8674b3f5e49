package com.alibaba.cun.assistant.work.dynamic.data;

import java.io.Serializable;

/**
 * A dynamic page component of type "11": a native view, picked by its ext type.
 */
public class DynamicNativeComponentData implements Serializable {

    private String templateType;

    private Ext ext;

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public static class Ext implements Serializable {

        private String extType;

        public String getExtType() {
            return extType;
        }

        public void setExtType(String extType) {
            this.extType = extType;
        }
    }
}
