// Stand-in for the web container's page meta store: the page's meta tags as a JSON object
// (name -> content), as the meta script returns them.
package android.taobao.windvane.webview;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WVMetaManager {
    private static final WVMetaManager INSTANCE = new WVMetaManager();
    private JSONObject metaData;

    public static WVMetaManager getInstance() {
        return INSTANCE;
    }

    /** Takes the script's answer: a JSON object, or a JSON string holding one. */
    public void setMetaData(String value) {
        metaData = null;
        if (value == null) {
            return;
        }
        try {
            String v = value.trim();
            if (v.startsWith("\"")) {
                v = new org.json.JSONTokener(v).nextValue().toString();
            }
            metaData = new JSONObject(v);
        } catch (Exception e) {
            metaData = null;
        }
    }

    public JSONObject getMetaData() {
        return metaData;
    }

    public List<String> getMetaKeys() {
        List<String> keys = new ArrayList<>();
        if (metaData != null) {
            Iterator<String> it = metaData.keys();
            while (it.hasNext()) {
                keys.add(it.next());
            }
        }
        return keys;
    }
}
