/*
 * On bundle start, sets up the global DinamicX runtime with four custom widget builders and an
 * empty event handler map, then registers a handler with ComponentEngine. The QR code preview
 * intercept is registered only in lazyInit. getConfigFilename names the ini file this activator
 * uses.
 */
package com.alibaba.taobao.cun.cundynamic;

import com.alibaba.taobao.cun.cundynamic.dinamicx.preview.DynamicXPreviewIntercept;
import com.alibaba.taobao.cun.cundynamic.dinamicx.widget.HImageWidgetNode;
import com.alibaba.taobao.cun.cundynamic.dinamicx.widget.IconFontWidgetNode;
import com.alibaba.taobao.cun.cundynamic.dinamicx.widget.RIconTextViewWidgetNode;
import com.alibaba.taobao.cun.cundynamic.dinamicx.widget.RPriceViewWidgetNode;
import com.alibaba.taobao.cun.cundynamic.dynamicTemplate.handler.CunDinamicXHandler;
import com.taobao.android.dinamicx.AliDinamicX;
import com.taobao.android.dinamicx.DXGlobalInitConfig;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.extension.activator.IniBundleActivator;
import com.taobao.cun.bundle.qrcode.QrcodeService;
import com.taobao.cun.ui.dynamic.ComponentEngine;

import java.util.Map;

public class CunDynamicActivator extends IniBundleActivator {
    @Override
    public void selfStart(Map<String, Object> configData) {
        super.selfStart(configData);

        //dinamicx
        DXGlobalInitConfig.Builder builder = new DXGlobalInitConfig.Builder();
        // The initial capacity of 5 leaves room for the four builders put below; each builder is
        // keyed by the numeric identifier the runtime uses to look it up.
        DXLongSparseArray<IDXBuilderWidgetNode> dxWidgetMap = new DXLongSparseArray<>(5);
        dxWidgetMap.put(1202423593942681808L, new HImageWidgetNode.Builder());
        dxWidgetMap.put(-7577370574697348630L, new RPriceViewWidgetNode.Builder());
        dxWidgetMap.put(-7752096208734590680L, new RIconTextViewWidgetNode.Builder());
        dxWidgetMap.put(-4224482009255257824L, new IconFontWidgetNode.Builder());
        builder.withDxWidgetMap(dxWidgetMap);
        // No custom event handlers are registered globally; the preview presenter registers its
        // own on its engine.
        builder.withDxEventHandlerMap(new DXLongSparseArray<>(5));
        // Must run after the widget map is complete, because the builder is handed over here along
        // with the application context.
        AliDinamicX.init(CunAppContext.getApplication(), builder, true);
        ComponentEngine.putNewItemHandler(new CunDinamicXHandler());
    }

    @Override
    public void selfStop() {
        super.selfStop();
    }

    @Override
    public void lazyInit() {
        super.lazyInit();
        // The intercept lets the QR code service route scanned preview codes into DinamicX
        // preview.
        BundlePlatform.getService(QrcodeService.class).registerIntercept(new DynamicXPreviewIntercept());
    }

    @Override
    public String getConfigFilename() {
        return "module_cun_dynamic.ini";
    }
}
