/*
 * Turns a reflected interface method and the arguments of one call into a NetworkRequestParams.
 * parse records the method name, copies settings from the method's annotations, and then collects
 * annotated arguments into a name-to-value map. The map depends on args, so each call's values
 * need their own parse.
 */
package com.taobao.cun.cunnetwork.parser;

import com.taobao.cun.bundle.foundation.network.annotation.Header;
import com.taobao.cun.bundle.foundation.network.annotation.NeedLogin;
import com.taobao.cun.bundle.foundation.network.annotation.NeedSession;
import com.taobao.cun.bundle.foundation.network.annotation.Param;
import com.taobao.cun.bundle.foundation.network.annotation.Trace;
import com.taobao.cun.bundle.foundation.network.annotation.Url;
import com.taobao.cun.bundle.foundation.network.annotation.Version;
import com.taobao.cun.util.StringUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 解析接口方法的注解与参数.
 *
 */
public class ServiceMethodParser {

    public static NetworkRequestParams parse(Method method, Object[] args){
        NetworkRequestParams params = new NetworkRequestParams();
        params.methodName = method.getName();
        parseMethodAnnotations(params, method);
        params.requestParams = parseParameters(method, args);
        return params;
    }

    /**
     * 获取接口描述的方法注解.
     *
     * @param params
     * @param method
     */
    private static NetworkRequestParams parseMethodAnnotations(NetworkRequestParams params, Method method) {
        // Annotations may appear in any order; a field with no matching annotation keeps its
        // default, which is null for the strings and the array and false for both flags.
        Annotation[] methodAnnotations = method.getAnnotations();
        for (Annotation methodAnnotation : methodAnnotations) {
            if (methodAnnotation instanceof Url) {
                Url url = (Url) methodAnnotation;
                // A blank Url, Version or Header value is ignored and the field stays null;
                // MtopRequestExecute then rejects a null url or version with -98.
                if (StringUtil.isNotBlank(url.value())) {
                    params.url = url.value();
                }
            }

            if (methodAnnotation instanceof Version) {
                Version version = (Version) methodAnnotation;
                if (StringUtil.isNotBlank(version.value())) {
                    params.version = version.value();
                }
            }

            // Trace, NeedSession and NeedLogin values are copied without any blank check.
            if (methodAnnotation instanceof Trace) {
                Trace trace = (Trace) methodAnnotation;
                params.trace = trace.value();
            }

            if (methodAnnotation instanceof Header) {
                Header header = (Header) methodAnnotation;
                if (StringUtil.isNotBlank(header.value())) {
                    params.header = header.value();
                }
            }

            if(methodAnnotation instanceof NeedSession){
                NeedSession needSession = (NeedSession) methodAnnotation;
                params.needSession = needSession.value();
            }

            if(methodAnnotation instanceof NeedLogin){
                NeedLogin needLogin = (NeedLogin) methodAnnotation;
                params.needLogin = needLogin.value();
            }
        }
        // Returns the same object it filled; parse ignores this value and relies on the mutation.
        return params;
    }

    /**
     * 获取接口调用时候的参数名.
     *
     * @param method
     * @param args
     */
    public static HashMap<String, Object> parseParameters(Method method, Object[] args){
        HashMap<String, Object> requestParams = new HashMap<>();
        Annotation[][] annotations = method.getParameterAnnotations();
        // Indexes args by parameter position; with no parameters the loop never runs, so a null
        // args array, as Proxy passes for no-argument methods, is never read.
        for (int i = 0; i < annotations.length; i++) {
            Annotation[] annotationList = annotations[i];
            for (Annotation annotation : annotationList) {
                if (annotation instanceof Param) {
                    Param param = (Param) annotation;
                    if (StringUtil.isNotBlank(param.value())) {
                        // Parameters without @Param, or with a blank name, are left out;
                        // foo(@Param("id") long id, String note) called with (5, "x") gives
                        // {id=5}, and when two parameters share a name the later one wins.
                        requestParams.put(param.value(), args[i]);
                    }
                }
            }
        }
        return requestParams;
    }
}
