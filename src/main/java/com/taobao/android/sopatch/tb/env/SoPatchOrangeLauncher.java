/*
 * Subscribes to the "SoPatch" remote-config namespace and reacts to each change. On every change
 * it feeds the whole namespace into Switcher and copies every key/value into the private "AdaLace"
 * SharedPreferences. init() must be called once to fetch the configs and register the listener.
 * Later updates then flow through onConfigUpdate to onUpdate.
 */
package com.taobao.android.sopatch.tb.env;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.android.sopatch.common.Global;
import com.taobao.android.sopatch.common.Switcher;
import com.taobao.android.sopatch.logger.Logger;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class SoPatchOrangeLauncher {
    private static final String TAG = "SoPatchOrangeLauncher";
    private static final String ORANGE_NAMESPACE = "SoPatch";

    public void init() {
        OrangeConfig.getInstance().getConfigs(ORANGE_NAMESPACE);
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE},
                new OrangeListener(), true);
    }

    static class OrangeListener implements OConfigListener {

        /**
         * The private constructor means only the enclosing launcher creates listeners.
         */
        private OrangeListener() {
        }

        @Override
        public void onConfigUpdate(String group, Map<String, String> configs) {
            // The configs argument is ignored, and the full namespace is re-read instead. A null
            // or empty result skips the update, so previously stored values stay in place.
            Map<String, String> map = OrangeConfig.getInstance().getConfigs(ORANGE_NAMESPACE);
            if (map != null && map.size() > 0) {
                onUpdate(map);
            }
        }

        private void onUpdate(Map<String, String> configs) {
            try {
                Switcher.update(configs);
                Logger.d("orange", configs);
            } catch (ClassCastException e) {
                Logger.throwException(e);
            }

            SharedPreferences sp = Global.instance().context().getSharedPreferences("AdaLace", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Keys are added or overwritten; stored keys missing from the new map are never
            // removed.
            for (Map.Entry<String, String> entry : configs.entrySet()) {
                try {
                    editor.putString(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    Logger.throwException(e);
                }
            }
            // apply() commits the edits to disk asynchronously and does not report errors.
            editor.apply();
        }
    }
}
