/*
 * Hosts a plugin panel from a plugin controller inside a dynamic native component and reloads it
 * when a ReLoadPluginMessage is posted on the EventBus. The holder registers on construction and
 * again each time its view attaches, and unregisters on detach. After the first detach, reload
 * messages reach it only while the view is attached. Binding loads with true, while event-driven
 * reloads pass false.
 */
package com.alibaba.cun.assistant.module.home.dynamicNative;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.plugin.PluginController;
import com.alibaba.cun.assistant.work.message.ReLoadPluginMessage;
import com.taobao.cun.ui.dynamic.data.NewDynamicComponentData;
import com.taobao.cun.ui.dynamic.view.IDynamicNativeViewHolder;

import de.greenrobot.event.EventBus;

public class StorePluginDynamicNativeViewHolder implements IDynamicNativeViewHolder {

    private PluginController pluginController = new PluginController();

    public StorePluginDynamicNativeViewHolder() {
        // The isRegistered check matters because EventBus rejects a second registration of the
        // same subscriber, and the attach listener may also register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_dynamic_native_plugin_panel,
            null);
        LinearLayout layout = view.findViewById(R.id.home_dynamic_native_plugin_layout);
        pluginController.setNeedHideTitle(true);
        layout.addView(pluginController.getContent(context));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!EventBus.getDefault().isRegistered(StorePluginDynamicNativeViewHolder.this)) {
                    EventBus.getDefault().register(StorePluginDynamicNativeViewHolder.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Unregistering on detach stops reloads for a view that is off screen; the attach
                // callback registers again when the view returns.
                EventBus.getDefault().unregister(StorePluginDynamicNativeViewHolder.this);
            }
        });
        return view;
    }

    @Override
    public void onBindData(View view, Context context, NewDynamicComponentData data) {
        pluginController.loadData(true);
    }

    @Keep
    public void onEventMainThread(ReLoadPluginMessage reLoadPluginMessage) {
        if (pluginController!=null) {
            pluginController.loadData(false);
        }
    }
}
