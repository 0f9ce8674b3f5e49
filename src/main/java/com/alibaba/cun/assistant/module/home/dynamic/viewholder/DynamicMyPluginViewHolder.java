/*
 * Hosts the plugin list from PluginController inside a dynamic home item and reloads it when asked
 * over EventBus. The constructor registers the holder and adds the controller's view to the
 * container. It also ties registration to window attachment: attaching registers again if needed,
 * and detaching unregisters. A bind loads with true, while a ReLoadPluginMessage loads with false.
 */
package com.alibaba.cun.assistant.module.home.dynamic.viewholder;

import android.support.annotation.Keep;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.plugin.PluginController;
import com.alibaba.cun.assistant.work.dynamic.model.DynamicMyPluginModel;
import com.alibaba.cun.assistant.work.message.ReLoadPluginMessage;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.framework.BaseViewHolder;
import com.taobao.cun.ui.dynamic.framework.IComponentFeature;

import de.greenrobot.event.EventBus;

/**
 * 插件展示列表
 */
public class DynamicMyPluginViewHolder extends BaseViewHolder<DynamicMyPluginModel> {

    private PluginController pluginController = new PluginController();

    public DynamicMyPluginViewHolder(ViewGroup parent) {
        super(parent, R.layout.home_dynamic_view_holder);
        // The isRegistered check prevents a second registration, because EventBus throws when the
        // same subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        View view = pluginController.getContent(parent.getContext());
        RelativeLayout parentView = (RelativeLayout) getRootView().findViewById(R.id.home_dynamic_view_holder_layout);
        parentView.addView(view);
        getRootView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if(!EventBus.getDefault().isRegistered(DynamicMyPluginViewHolder.this)){
                    EventBus.getDefault().register(DynamicMyPluginViewHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // While the view is detached, the holder receives no reload messages. Attaching it
                // again registers it once more.
                EventBus.getDefault().unregister(DynamicMyPluginViewHolder.this);
            }
        });
    }

    @Override
    public void bindData(int position, ComponentDataWrapper<DynamicMyPluginModel> data, IComponentFeature adapter) {
        pluginController.loadData(true);
    }


    @Override
    public void unbindData() {

    }

    @Keep
    public void onEventMainThread(ReLoadPluginMessage message) {
        if(pluginController != null){
            pluginController.loadData(false);
        }
    }


}
