/*
 * Concrete page for the dynamicTemplate/main bundle URI. It uses the dynamic_template_activity
 * layout and always auto-refreshes, so the fragment loads the scene given by the launching intent.
 */
package com.alibaba.taobao.cun.dynamicTemplate.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.taobao.cun.dynamicTemplate.R;
import com.taobao.cun.bundle.annotations.BundleAction;

@BundleAction(uri = "dynamicTemplate/main")
public class DynamicTemplateActivity extends AbstractDynamicTemplateActivity{
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewRes() {
        return R.layout.dynamic_template_activity;
    }

    @Override
    public boolean autoRefresh() {
        return true;
    }
}
