/*
 * Reads one interface method's annotations once, through parse, and keeps the request settings for
 * building calls. @API gives apiName from operation and version from path, @GET selects GET and
 * anything else POST, @Encode and @Session set the two flags, and @Field names are collected in
 * parameter order. buildRequest then pairs each call argument with those names to fill an
 * MtopRequest, so parse must have filled the fields first.
 */
package com.tmall.ighw.apicenter;

import android.text.TextUtils;

import com.tmall.ighw.apicenter.http.API;
import com.tmall.ighw.apicenter.http.Encode;
import com.tmall.ighw.apicenter.http.Field;
import com.tmall.ighw.apicenter.http.GET;
import com.tmall.ighw.apicenter.http.Session;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

final class RequestFactory {
    final APICenter center;
    final Method javaMethod;
    final Annotation[] annotations;
    final Type[] parameterTypes;
    final Annotation[][] parameterAnnotations;

    /**
     * Left null by the constructor and set by parse.
     */
    String apiName, version;
    MethodEnum method;

    boolean needEncode;
    boolean needSession;

    ArrayList<String> paramNames = new ArrayList<String>();

    RequestFactory(APICenter center, Method method) {
        this.center = center;
        this.javaMethod = method;
        this.annotations = method.getAnnotations();
        this.parameterTypes = method.getGenericParameterTypes();
        this.parameterAnnotations = method.getParameterAnnotations();
    }

    /**
     * args[i] is paired with paramNames.get(i), null arguments are left out and values become
     * String.valueOf. For example, names ["id","page"] and args {42, null} give {id="42"}. Any
     * failure, such as a null args array or more arguments than names, is rethrown as
     * IllegalArgumentException.
     */
    MtopRequest buildRequest(Object[] args) throws IllegalArgumentException {
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion(version);
        request.setNeedSession(needSession);
        request.setNeedEcode(needEncode);

        try {
            Map<String, String> fields = new HashMap<String, String>();
            for (int i = 0; i <args.length; i++) {
                if (args[i] != null) {
                    fields.put(paramNames.get(i), String.valueOf(args[i]));
                }
            }
            request.setData(ReflectUtil.convertMapToDataStr(fields));
            return request;
        } catch (Throwable e){
            throw new IllegalArgumentException("create call failed", e);
        }
    }

    static RequestFactory parse(APICenter center, Method method){
        RequestFactory factory = new RequestFactory(center, method);
        API api = method.getAnnotation(API.class);
        // A method without @API cannot be turned into a request.
        if (api == null){
            throw new IllegalArgumentException("NOT FOUND @API");
        }
        //api
        factory.apiName = api.operation();
        factory.version = api.path();
        //method
        if (method.isAnnotationPresent(GET.class)) {
            factory.method = MethodEnum.GET;
        } else {
            factory.method = MethodEnum.POST;
        }

        //needEncode & needSession
        factory.needEncode = method.isAnnotationPresent(Encode.class);
        factory.needSession = method.isAnnotationPresent(Session.class);

        //params
        Annotation[][] parameterAnnotationArray = method.getParameterAnnotations();
        // A parameter without @Field adds no name, so names line up with argument positions only
        // when every parameter carries one.
        for (int i =0, count = parameterAnnotationArray.length; i < count; i++) {
            Annotation[] parameterAnnotations = parameterAnnotationArray[i];
            for (Annotation annotation : parameterAnnotations){
                if (annotation instanceof Field){
                    Field param = (Field) annotation;
                    String name = param.name();
                    // An empty @Field name is rejected here, while the factory is built, not later
                    // when a call runs.
                    if (!TextUtils.isEmpty(name))  {
                        factory.paramNames.add(name);
                    } else {
                        throw new IllegalArgumentException("invalid @Field: " + name);
                    }
                }
            }
        }
        return factory;
    }
}
