/*
 * Serializable IMTOPDataObject of scan options. Every field, including the yes-or-no options, is
 * kept as a string rather than a boolean.
 */
package com.alibaba.cun.assistant.module.home.weex.bean;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ScanInfo implements Serializable, IMTOPDataObject {

    public String type;

    /**
     * 条形码取景提示语
     */
    public String barCodeHintText;

    /**
     * 不自动关闭二维码取景页面
     */
    public String notAutoDisMissScanView;

    /**
     * 是否需要把结果带回给 jsapi
     */
    public String isReturnScanResult;
}
