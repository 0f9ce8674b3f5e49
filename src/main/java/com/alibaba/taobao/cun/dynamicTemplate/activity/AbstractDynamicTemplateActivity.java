/*
 * Activity base that hosts a DynamicTemplateFragment in the dynamic_template_root container of a
 * layout the subclass supplies. onCreate builds the fragment's arguments. When autoRefresh() is
 * true, it copies the scene and param intent extras into those arguments so the fragment can start
 * loading by itself. startRefresh and loadDynamicCacheData forward to the fragment.
 */
package com.alibaba.taobao.cun.dynamicTemplate.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.alibaba.taobao.cun.dynamicTemplate.R;
import com.alibaba.taobao.cun.dynamicTemplate.fragment.AbstractDynamicTemplateFragment;
import com.alibaba.taobao.cun.dynamicTemplate.fragment.DynamicTemplateFragment;

import java.util.Map;

public abstract class AbstractDynamicTemplateActivity extends FragmentActivity {
    private AbstractDynamicTemplateFragment fragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewRes());
        fragment = new DynamicTemplateFragment();
        Bundle data = new Bundle();
        data.putBoolean("autoRefresh",autoRefresh());
        if(autoRefresh()){
            String scene = getIntent().getStringExtra("scene");
            String param = getIntent().getStringExtra("param");
            data.putString("scene",scene);
            data.putString("param",param);
        }
        fragment.setArguments(data);
        // replace swaps out any fragment already in the container, so a recreated activity does
        // not stack a second template fragment on top of the first.
        getSupportFragmentManager().beginTransaction().replace(R.id.dynamic_template_root,fragment).commit();
    }

    /**
     * fragment is assigned in onCreate, so this and loadDynamicCacheData do nothing if called
     * before it.
     */
    public void startRefresh(String scene, Map<String, Object> param,boolean pullRefresh) {
        if(fragment != null){
            fragment.startRefresh(scene,param,pullRefresh);
        }
    }

    public void loadDynamicCacheData(String scene) {
        if(fragment != null){
            fragment.loadDynamicCacheData(scene);
        }
    }

    public abstract boolean autoRefresh();

    public abstract int getContentViewRes();
}
