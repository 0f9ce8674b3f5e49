/*
 * Concrete fragment using the dynamic_template_fragment layout. Once the view is built, it starts
 * a pull-style refresh from its arguments when autoRefresh is set.
 */
package com.alibaba.taobao.cun.dynamicTemplate.fragment;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taobao.cun.dynamicTemplate.R;

import java.util.Map;

public class DynamicTemplateFragment extends AbstractDynamicTemplateFragment {
    @Override
    public int getContentViewRes() {
        return R.layout.dynamic_template_fragment;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void onDoCreateViewComplete() {
        if(getArguments() != null && getArguments().getBoolean("autoRefresh",false)){
            String scene = getArguments().getString("scene");
            String param = getArguments().getString("param");
            // param arrives as a JSON string and becomes a map through fastjson; for example,
            // "{\"id\":\"1\"}" yields a map with key id and value "1".
            Map<String,Object> paramMap = JSONObject.parseObject(param,Map.class);
            if(dynamicTemplatePresenter != null && recyclerView != null){
                dynamicTemplatePresenter.startRefresh(scene,paramMap,true);
            }
        }
    }
}
