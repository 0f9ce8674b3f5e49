/*
 * Builds routing objects from ini sections: a Condition from uri, target and comma-separated
 * dependencies, and a RouterAction from uri or uri_pattern, target, priority, params and
 * conditions. Both builders return null when the section is null or a required key is missing, so
 * callers can skip unusable sections.
 */
package com.taobao.cun.bundle.extension.util;

import android.text.TextUtils;

import com.taobao.cun.bundle.extension.BundleRuntime;
import com.taobao.cun.bundle.framework.condition.Condition;
import com.taobao.cun.bundle.framework.router.RouterAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.ini4j.Profile;

/**
 * bundle创建工具类(ini中读取)
 */
public class IniBundleUtil {

    /**
     * 从ini的Section中生成条件
     */
    public static Condition createCondition(Profile.Section sec) {
        if (sec == null) {
            return null;
        }
        String uri = sec.get("uri");
        String target = sec.get("target");
        // Both uri and target are required; dependencies are optional and stay null when absent.
        if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(target)) {
            return null;
        }
        String dps = sec.get("dependencies");
        String[] dps_arr = null;
        if (dps != null) {
            // Split without trimming: "a, b" gives "a" and " b".
            dps_arr = dps.split(",");
        }
        return new Condition(uri, target, dps_arr);
    }

    /**
     * 从ini的Section中生成路由动作
     *
     * @param sec ini中的section
     * @return 创建失败返回null
     */
    public static RouterAction createAction(Profile.Section sec) {
        if (sec == null) {
            return null;
        }
        String str_uri = sec.get("uri");

        String strPattern = sec.get("uri_pattern");
        Pattern p = null;
        if (!TextUtils.isEmpty(strPattern)) {
            try {
                p = Pattern.compile(strPattern);
            } catch (Exception ex) {
                BundleRuntime.log(ex);
            }
        }

        // An action needs at least a uri or a compiled pattern.
        if (TextUtils.isEmpty(str_uri) && p == null) {
            return null;
        }
        // A host-specific key such as target@<host> overrides the plain target key.
        String str_target = sec.get("target@" + BundleRuntime.getHost());
        if (TextUtils.isEmpty(str_target)) {
            str_target = sec.get("target");
        }

        if (TextUtils.isEmpty(str_target)) {
            return null;
        }

        String str_priority = sec.get("priority");
        // Priority defaults to 0 and stays 0 when the value does not parse as an int.
        int priority = 0;
        if (str_priority != null && str_priority.length() > 0) {
            try {
                priority = Integer.parseInt(str_priority);
            } catch (Exception ex) {
                BundleRuntime.log(ex);
            }
        }

        ArrayList<String> params = toArrayList(sec.get("params"));
        ArrayList<String> conditions = toArrayList(sec.get("conditions"));
        return new RouterAction(str_uri, p, str_target, priority, params, conditions);
    }

    private static ArrayList<String> toArrayList(String strS) {
        // A missing key yields an empty, modifiable list; "x,y" yields ["x","y"] with spaces kept.
        if (strS == null) {
            return new ArrayList<String>();
        }
        String[] items = strS.split(",");
        return new ArrayList<String>(Arrays.asList(items));
    }
}
