/*
 * Plain holder for the values ServiceMethodParser reads from an interface method's annotations and
 * arguments; toString lists every field for logging.
 */
package com.taobao.cun.cunnetwork.parser;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 分析方法得到的参数.
 *
 */
public class NetworkRequestParams {

    public String methodName;
    public String header;
    public String url;
    public String version;
    public String[] trace;
    public boolean needLogin;
    public boolean needSession;
    public HashMap<String, Object> requestParams;

    @Override
    public String toString() {
        return "NetworkRequestParams{" +
            "methodName='" + methodName + '\'' +
            ", header='" + header + '\'' +
            ", url='" + url + '\'' +
            ", version='" + version + '\'' +
            ", trace=" + Arrays.toString(trace) +
            ", needLogin=" + needLogin +
            ", needSession=" + needSession +
            ", requestParams=" + requestParams +
            '}';
    }
}
