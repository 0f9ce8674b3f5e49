/*
 * Stand-in for the gateway SDK's response: the gateway's answer bytes
 * ({"api":..,"v":..,"ret":["CODE::message"],"data":{..}}) parsed into ret code and message,
 * with the SDK's classification of success, session, system, network and SDK errors.
 */
package mtopsdk.mtop.domain;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopStatistics;

/**
 * In this stub, codes come only from the constructors, the setters or parseJsonByte, and the
 * predicates compare retCode with ErrorConstant. is41XResult and isApiLockedResult also accept an
 * HTTP status of 410 to 419, or 420.
 */
public class MtopResponse {
    private String api;
    private String v;
    private String[] ret;
    private String retCode;
    private String retMsg;
    private byte[] bytedata;
    private int responseCode;
    /** The answer folder carries no HTTP headers: an answer has none, never null. */
    private Map<String, List<String>> headerFields = new java.util.HashMap<>();
    private MtopStatistics mtopStat;

    public MtopResponse() {
    }

    public MtopResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this(retCode, retMsg);
        this.api = api;
        this.v = v;
    }

    /**
     * Reads api, v and ret from the answer bytes; the first ret entry gives code and message.
     * An answer that is not JSON gives a parse error code.
     */
    public void parseJsonByte() {
        try {
            // In this stub, null bytedata throws here inside the try, so it also ends as the parse
            // error code.
            JSONObject json = JSON.parseObject(new String(bytedata, StandardCharsets.UTF_8));
            if (json.getString("api") != null) api = json.getString("api");
            if (json.getString("v") != null) v = json.getString("v");
            JSONArray array = json.getJSONArray("ret");
            ret = array == null ? new String[0] : array.toArray(new String[0]);
            String first = ret.length > 0 ? ret[0] : "";
            // For a first ret entry "X::Y", retCode is "X" and retMsg is "Y". Without "::" the
            // whole entry is the code and the message is empty. An empty or missing ret gives an
            // empty code.
            int split = first.indexOf("::");
            retCode = split < 0 ? first : first.substring(0, split);
            retMsg = split < 0 ? "" : first.substring(split + 2);
        } catch (RuntimeException e) {
            retCode = ErrorConstant.ERRCODE_JSONDATA_PARSE_ERROR;
            retMsg = "answer is not JSON";
        }
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String[] getRet() {
        return ret;
    }

    public void setRet(String[] ret) {
        this.ret = ret;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    public MtopStatistics getMtopStat() {
        return mtopStat;
    }

    public void setMtopStat(MtopStatistics mtopStat) {
        this.mtopStat = mtopStat;
    }

    /** The answer's "data" object, or null when there is none. */
    public org.json.JSONObject getDataJsonObject() {
        if (bytedata == null || bytedata.length == 0) {
            return null;
        }
        try {
            return new org.json.JSONObject(new String(bytedata, StandardCharsets.UTF_8)).optJSONObject("data");
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    public boolean isApiSuccess() {
        return ErrorConstant.SUCCESS.equals(retCode);
    }

    public boolean isSessionInvalid() {
        return ErrorConstant.isSessionInvalid(retCode);
    }

    public boolean isSystemError() {
        return ErrorConstant.isSystemError(retCode);
    }

    public boolean isNetworkError() {
        return ErrorConstant.isNetworkError(retCode);
    }

    public boolean isExpiredRequest() {
        return ErrorConstant.ERRCODE_REQUEST_EXPIRED.equals(retCode);
    }

    public boolean is41XResult() {
        return responseCode >= 410 && responseCode <= 419 || ErrorConstant.ERRCODE_API_41X_ANTI_ATTACK.equals(retCode);
    }

    public boolean isApiLockedResult() {
        return responseCode == 420 || ErrorConstant.ERRCODE_API_FLOW_LIMIT_LOCKED.equals(retCode);
    }

    public boolean isMtopSdkError() {
        return ErrorConstant.isMtopSdkError(retCode);
    }

    @Override
    public String toString() {
        return "MtopResponse{api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg + "}";
    }
}
