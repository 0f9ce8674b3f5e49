/* Stand-in for the gateway SDK's entry: one instance per id, building requests for the gateway. */
package mtopsdk.mtop.intf;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.global.MtopConfig;
import mtopsdk.mtop.util.MtopConvert;

/**
 * In this stub, one instance is kept per id in a process-wide map.
 */
public class Mtop {
    private static final Map<String, Mtop> INSTANCES = new HashMap<>();

    private final String instanceId;
    private final MtopConfig mtopConfig = new MtopConfig();
    private final Context context;
    private String ttid;

    private Mtop(String instanceId, Context context, String ttid) {
        this.instanceId = instanceId;
        this.context = context;
        this.ttid = ttid;
    }

    public static Mtop instance(Context context) {
        return instance(null, context, null);
    }

    public static Mtop instance(String instanceId, Context context) {
        return instance(instanceId, context, null);
    }

    /**
     * A null or empty id shares "INNER". A repeated call keeps the first context and replaces ttid
     * only with a non-empty one.
     */
    public static Mtop instance(String instanceId, Context context, String ttid) {
        String id = instanceId == null || instanceId.isEmpty() ? "INNER" : instanceId;
        synchronized (INSTANCES) {
            Mtop mtop = INSTANCES.get(id);
            if (mtop == null) {
                mtop = new Mtop(id, context, ttid);
                INSTANCES.put(id, mtop);
            } else if (ttid != null && !ttid.isEmpty()) {
                mtop.ttid = ttid;
            }
            return mtop;
        }
    }

    public MtopBuilder build(MtopRequest request, String ttid) {
        return new MtopBuilder(this, request, ttid);
    }

    public MtopBuilder build(IMTOPDataObject inputDo, String ttid) {
        return new MtopBuilder(this, MtopConvert.inputDoToMtopRequest(inputDo), ttid);
    }

    public Mtop switchEnvMode(EnvModeEnum envMode) {
        if (envMode != null) {
            mtopConfig.envMode = envMode;
        }
        return this;
    }

    /**
     * In this stub there is no init step, so this is always true.
     */
    public boolean checkMtopSDKInit() {
        return true;
    }

    public MtopConfig getMtopConfig() {
        return mtopConfig;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public Context getContext() {
        return context;
    }

    public String getTtid() {
        return ttid;
    }
}
