/*
 * Bundle activator for the dynamic-template module, naming module_dynamic_template.ini as its
 * config file. The start and stop hooks only delegate to the base class. lazyInit also registers a
 * DynamicPreviewIntercept with the platform's QrcodeService, so preview handling is hooked in only
 * after lazy initialization runs.
 */
package com.alibaba.taobao.cun.dynamicTemplate;

import com.taobao.cun.bundle.annotations.BundleActivator;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.preview.DynamicPreviewIntercept;
import com.taobao.cun.bundle.qrcode.QrcodeService;

import java.util.Map;

@BundleActivator
public class DynamicTemplateActivator extends IniBundleActivator{
    @Override
    public void selfStart(Map<String, Object> map) {
        super.selfStart(map);
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        DynamicPreviewIntercept dynamicPreviewIntercept = new DynamicPreviewIntercept();
        BundlePlatform.getService(QrcodeService.class).registerIntercept(dynamicPreviewIntercept);
    }

    @Override
    public void selfStop() {
        super.selfStop();
    }

    @Override
    public String getConfigFilename() {
        return  "module_dynamic_template.ini";
    }
}
