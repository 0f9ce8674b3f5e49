/* Stand-in for the gateway SDK's helper that turns a data map into the request's JSON string. */
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class ReflectUtil {
    public static String convertMapToDataStr(Map<String, String> map) {
        return map == null ? "{}" : JSON.toJSONString(map);
    }

    public static String converMapToDataStr(Map<String, String> map) {
        return convertMapToDataStr(map);
    }
}
