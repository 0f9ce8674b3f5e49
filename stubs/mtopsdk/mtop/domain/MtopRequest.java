/*
 * Stand-in for the gateway SDK's request: api name, version, the data as a JSON string (and as
 * a map, dataParams) and the ecode/session flags.
 */
package mtopsdk.mtop.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * In this stub, data starts as "{}", getKey joins name and version with "$", and isLegalRequest
 * checks only those two.
 */
public class MtopRequest {
    private String apiName;
    private String version;
    private String data = "{}";
    private boolean needEcode;
    private boolean needSession;
    public Map<String, String> dataParams = new HashMap<>();

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isNeedEcode() {
        return needEcode;
    }

    public void setNeedEcode(boolean needEcode) {
        this.needEcode = needEcode;
    }

    public boolean isNeedSession() {
        return needSession;
    }

    public void setNeedSession(boolean needSession) {
        this.needSession = needSession;
    }

    public String getKey() {
        return apiName + "$" + version;
    }

    public boolean isLegalRequest() {
        return apiName != null && !apiName.isEmpty() && version != null && !version.isEmpty();
    }

    @Override
    public String toString() {
        return "MtopRequest{api=" + apiName + ", v=" + version + ", data=" + data + "}";
    }
}
