/*
 * Adapts CunDinamicXView to the component engine's item-handler contract. The engine can ask for
 * the view class and the type string, create a view from a context, and then decorate that view
 * with a component's data.
 */
package com.alibaba.taobao.cun.cundynamic.dynamicTemplate.handler;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taobao.cun.cundynamic.dinamicx.view.CunDinamicXView;
import com.taobao.cun.ui.dynamic.ComponentEngine;
import com.taobao.cun.ui.dynamic.data.NewDynamicComponentData;
import com.taobao.cun.util.Logger;

public class CunDinamicXHandler implements ComponentEngine.INewDynamicItemHandler<CunDinamicXView> {
    @Override
    public Class<CunDinamicXView> getViewType() {
        return CunDinamicXView.class;
    }

    @Override
    public void decorate(CunDinamicXView view, NewDynamicComponentData model, String pageName) {
        Logger.d("IDynamicItemHandler","decorate CunDinamicXHandler");
        // loadDinamicView takes a fastjson JSONObject, so the model is serialized to a JSON string
        // and parsed back into one. pageName is not used.
        view.loadDinamicView(JSONObject.parseObject(JSONObject.toJSONString(model)));
    }

    @Override
    public CunDinamicXView createView(Context context) {
        Logger.d("IDynamicItemHandler","createView CunDinamicXHandler");
        return new CunDinamicXView(context);
    }

    @Override
    public String getType() {
        return "TEMPLATE_DINAMIC";
    }
}
