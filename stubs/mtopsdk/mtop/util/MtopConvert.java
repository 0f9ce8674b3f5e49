/*
 * Stand-in for the gateway SDK's converters: a request object's fields to a gateway request,
 * and the gateway's answer bytes to a BaseOutDo subclass.
 */
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;

public class MtopConvert {

    /**
     * API_NAME, VERSION, NEED_ECODE and NEED_SESSION (instance or static) set the request; every other instance field
     * that is not null becomes a data entry (strings as they are, other values as JSON text).
     */
    public static MtopRequest inputDoToMtopRequest(Object inputDo) {
        MtopRequest request = new MtopRequest();
        Map<String, String> params = new TreeMap<>();
        for (Class<?> c = inputDo.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())
                        && !field.getName().matches("API_NAME|VERSION|NEED_ECODE|NEED_SESSION") || field.isSynthetic()) {
                    continue;
                }
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(inputDo);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    continue;
                }
                String name = field.getName();
                if ("API_NAME".equals(name)) {
                    if (request.getApiName() == null) request.setApiName((String) value);
                } else if ("VERSION".equals(name)) {
                    if (request.getVersion() == null) request.setVersion((String) value);
                } else if ("NEED_ECODE".equals(name)) {
                    request.setNeedEcode(Boolean.TRUE.equals(value));
                } else if ("NEED_SESSION".equals(name)) {
                    request.setNeedSession(Boolean.TRUE.equals(value));
                } else if (value != null && !params.containsKey(name)) {
                    params.put(name, value instanceof String ? (String) value : JSON.toJSONString(value));
                }
            }
        }
        request.dataParams.putAll(params);
        request.setData(ReflectUtil.convertMapToDataStr(request.dataParams));
        return request;
    }

    /** The answer parsed into the class; null when there is no answer or it does not parse. */
    public static BaseOutDo jsonToOutputDO(byte[] jsonData, Class<?> outClass) {
        if (jsonData == null || jsonData.length == 0 || outClass == null) {
            return null;
        }
        try {
            return (BaseOutDo) JSON.parseObject(new String(jsonData, StandardCharsets.UTF_8), outClass);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
