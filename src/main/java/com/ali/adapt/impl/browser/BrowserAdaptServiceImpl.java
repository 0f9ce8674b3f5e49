package com.ali.adapt.impl.browser;

import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;

import com.ali.adapt.api.browser.AliBrowserAdaptPlugin;
import com.ali.adapt.api.browser.AliBrowserAdaptService;
import com.taobao.android.nav.Nav;
import com.taobao.tao.Globals;

import java.util.ArrayList;

public class BrowserAdaptServiceImpl implements AliBrowserAdaptService {
    @Override
    public void openBrowser(Bundle extras) {
        // The extras must carry the target under the "url" key. Navigation goes through Nav, using
        // the application context.
        String url = extras.getString("url");
        String defaultTitle = extras.getString("defaultTitle");
        Nav.from(Globals.getApplication().getApplicationContext()).toUri(url);
    }

    @Override
    public void registerPlugin(String pluginName, ArrayList<String> items, final AliBrowserAdaptPlugin plugin) {
        // Each WindVane call to this plugin name is wrapped. The action and raw params become a
        // BrowserEventImpl, and the callback becomes a BrowserBridgeContextImpl. The plugin's
        // boolean return goes back to WindVane as the result.
        WVPluginManager.registerPlugin(pluginName, new WVApiPlugin() {
            @Override
            public boolean execute(String action, String params, WVCallBackContext juc) {
                BrowserEventImpl event = new BrowserEventImpl();
                event.setName(action);
                event.setParams(params);
                return plugin.execute(event,new BrowserBridgeContextImpl(juc));
            }
        });
    }

    @Override
    public void unregisterPlugin(String pluginName, ArrayList<String> items, final AliBrowserAdaptPlugin plugin) {
        // Removes the plugin by its name alone.
        WVPluginManager.unregisterPlugin(pluginName);
    }
}
