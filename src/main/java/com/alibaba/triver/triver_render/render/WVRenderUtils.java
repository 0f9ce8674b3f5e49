/*
 * Builds the JavaScript bridge script that is injected into a render web view, and reads one
 * boolean config switch. loadJsBridge reads a template asset and turns each params entry into a
 * property assignment on the bridge object. It splices those assignments over the template's
 * startup-params placeholder and rewrites a console log marker. It then fills in the render id and
 * a per-page token that comes from getBridgeToken.
 */
package com.alibaba.triver.triver_render.render;

import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Iterator;
import java.util.Map;

public class WVRenderUtils {

    private static final String TAG = "WVRenderUtils";

    /**
     * The token comes only from the page's node id. A node id of 5 gives "bridge_token_5".
     * loadJsBridge substitutes it so the script carries an identifier tied to that page.
     */
    public static String getBridgeToken(Page page) {
        return "bridge_token_" + page.getNodeId();
    }

    public static String loadJsBridge(Map<String, String> params, Page page, String renderId) {
        Resources resources = RVProxy.get(RVEnvironmentService.class).getResources(null);
        String bridgeJsTemplate = IOUtils.readAsset(resources, "render_h5_bridge.js");
        // A null or empty template is returned as it is, so callers can get null or an empty
        // string instead of a script.
        if (TextUtils.isEmpty(bridgeJsTemplate)) {
            RVLogger.d(TAG, "no bridge data defined!");
            return bridgeJsTemplate;
        }

        StringBuilder paramArrayBuilder = new StringBuilder();
        Iterator<String> paramIterator = params.keySet().iterator();
        while (paramIterator.hasNext()) {
            String key = paramIterator.next();
            String value = params.get(key);
            // Values are appended with no quoting, so each one must already be valid JavaScript. A
            // key startupParams with value {"a":1} yields a statement assigning {"a":1} to
            // startupParams on the bridge object. Statements follow the map's iteration order.
            paramArrayBuilder.append(";AlipayJSBridge.").append(key).append("=").append(value).append(";");
        }

        String paramData = paramArrayBuilder.toString();
        String needInject = paramData;
        // When params is empty, the startup-params placeholder stays in the template.
        if (!TextUtils.isEmpty(needInject)) {
            bridgeJsTemplate
                = bridgeJsTemplate.replace("AlipayJSBridge.startupParams='{startupParams}'", needInject);
        } else {
            RVLogger.d(TAG, "no params data defined!");
        }
        bridgeJsTemplate = bridgeJsTemplate.replace(
            "console.log(\"begin load AlipayJSBridge\");",
            "console.log(\"begin load AlipayJSBridge from core raw\");");
        // A null page leaves the token placeholder empty. renderId must not be null, because
        // String.replace throws on a null replacement.
        return bridgeJsTemplate
            .replace("'{APVIEWID}'", renderId)
            .replace("{bridge_token}", (page != null ? getBridgeToken(page) : ""));
    }

    /**
     * Returns the closeGoBackEvent config flag. It falls back to false when the flag is unset and
     * when the config lookup or read throws.
     */
    public static boolean closeGoBackEvent() {
        try {
            return RVProxy.get(RVConfigService.class).getConfigBoolean("closeGoBackEvent", false);
        } catch (Exception e) {
            RVLogger.e(TAG, "closeGoBackEvent error", e);
        }
        return false;
    }

}
