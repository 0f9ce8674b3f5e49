/*
 * Calls a configured Mtop API and picks the next operation id from the response. execute always
 * calls when initRuntime is set and this id has not had a successful call in the current runtime;
 * otherwise it calls only once interval milliseconds have passed since the last recorded success,
 * and else passes with the success id. A successful response is matched first against the ordered
 * cases, then against kvCodings paths that must all hold. The engine callback stored by execute is
 * used later by the request callbacks.
 */
package com.taobao.cun.bundle.foundation.dynamicrouter.operations;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.dynamicrouter.DynamicRouterContext;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.BaseRequest;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.ApiFailureCallback;
import com.taobao.cun.bundle.foundation.network.callback.ApiSuccessCallback;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;

// MTop配置，需要配置返回，不同的返回对应不同的next
public class MtopOperation extends Operation<MtopOperation.Config>
        implements ApiFailureCallback, ApiSuccessCallback {

    Callback callback;

    public MtopOperation(String id, String data) {
        super(id, data);
    }

    @Override
    public void execute(Context context, Callback callback) {
        // Without an API name, version and at least one check, the step is skipped as a success.
        if (!config.isValid()) {
            callback.onResult(config.success);
            return;
        }

        this.callback = callback;
        // The in-memory flag is set only in onSuccess, so with initRuntime each runtime keeps
        // calling until one call succeeds.
        if (config.initRuntime && !DynamicRouterContext.getInstance().getMemBool(id, false)) {
            request();
            return;
        }

        long lastTime = DynamicRouterContext.getInstance().getLong(id, 0);
        long time = System.currentTimeMillis();
        // Example: with interval 60000 and the last success at 1000, a call is made only when now
        // exceeds 61000; with the default interval 0 and no stored time, every pass calls.
        if (lastTime + config.interval < time) {
            request();
        } else {
            callback.onResult(config.success);
        }
    }

    private void request() {
        // Asks the engine for async mode with a loading dialog before the network call starts.
        callback.asyncMode(true, true);

        BaseRequest request = new BaseRequest();
        request.API_NAME = config.apiName;
        request.VERSION = config.apiVersion;
        request.NEED_ECODE = true;

        // onSuccess receives the body deserialized into Response and casts it back.
        BundlePlatform.getService(ApiService.class)
                .sendRequest(0, request, this, new HashMap(), Response.class);
    }

    @Override
    public void onFailure(int requestCode, ResponseMessage responseMessage) {
        // forceCheck sends network failures to the failed id; otherwise a failure passes as
        // success.
        if (config != null && config.forceCheck) {
            callback.onResult(config.failed);
        } else {
            callback.onResult(Operation.NEXT_SUCCESS);
        }
    }

    @Override
    public void onSuccess(int requestCode, @NonNull Object data, Object... objects) {
        long time = System.currentTimeMillis();
        // Time and runtime flag are recorded before the result is checked, so a response that
        // leads to failed still counts for interval and initRuntime.
        DynamicRouterContext.getInstance().saveMemBool(id, true);
        DynamicRouterContext.getInstance().saveLong(id, time);

        Response response = (Response) data;
        callback.onResult(checkResult(response.data));
    }

    /**
     * The first case that matches decides. If none does, every kvCoding must hold or failed is
     * returned; after that, failed is still returned when any case existed, and success only when
     * cases is empty. Example: no cases, kvCodings ["result.ok"], body {"result":{"ok":"true"}}
     * gives success.
     */
    private String checkResult(String result) {
        JSONObject response = JSONObject.parseObject(result);
        boolean hasChecked = false;

        if (config.cases != null) {
            for (Case checkCase : config.cases) {
                hasChecked = true;
                if (checkCase.test(response))
                    return checkCase.next;
            }
        }

        for (String kvCoding : config.kvCodings) {
            if (!checkByKVC(response, kvCoding))
                return config.failed;
        }

        if (hasChecked)
            return config.failed;
        else
            return config.success;
    }

    /**
     * A blank path passes; a missing value or the literal string "false" fails; any other value,
     * including "0", passes.
     */
    private static boolean checkByKVC(JSONObject response, String kvCoding) {
        if (StringUtil.isBlank(kvCoding))
            return true;

        String result = pickByKVC(response, kvCoding);
        return !(result == null || result.equals("false"));
    }

    /**
     * Splits on dots; every segment but the last must name a nested JSON object, and the last is
     * read as a string. Example: "a.b.c" on {"a":{"b":{"c":1}}} gives "1".
     */
    private static String pickByKVC(JSONObject response, String kvCoding) {
        String[] paths = kvCoding.split("\\.");
        if (paths.length == 0 || response == null)
            return null;

        // Keeps all segments except the last, which is the key read at the end.
        String[] tempPaths = Arrays.copyOf(paths, paths.length - 1);
        for (String path : tempPaths) {
            response = response.getJSONObject(path);
            if (response == null)
                return null;
        }

        String key = paths[paths.length - 1];
        return response.getString(key);
    }

    public static class Response extends BaseOutDo {
        /**
         * Raw response payload string that checkResult parses as JSON.
         */
        public String data;

        @Override
        public String getData() {
            return data;
        }
    }

    public static class Config {
        public String apiName;          // API Name
        public String apiVersion;       // API Version
        public boolean forceCheck;      // Mtop访问失败，是否走failed流程，默认走success
        public boolean initRuntime;     // 是否在每个runtime进行一次初始化访问
        /**
         * Milliseconds, compared against System.currentTimeMillis; defaults to 0.
         */
        public long interval;           // 每隔多长时间进行一次访问

        // 结果判断逻辑，即Mtop访问成功，返回结果后，进一步判断结果，走success还是failed流程
        public ArrayList<String> kvCodings = new ArrayList<>();

        public String success = NEXT_SUCCESS;
        public String failed = NEXT_FAILED;

        /**
         * Evaluated before kvCodings; the first matching case's next id wins.
         */
        public ArrayList<Case> cases = new ArrayList<>();

        public boolean isValid() {
            return StringUtil.isNotBlank(apiName) && StringUtil.isNotBlank(apiVersion) &&
                    (!kvCodings.isEmpty() || !cases.isEmpty());
        }
    }

    public static class Case {
        public ArrayList<ArrayList<String>> statements;
        public String next;

        /**
         * A case matches only when every statement holds; null statements never match, while an
         * empty list matches.
         */
        public boolean test(JSONObject object) {
            if (statements == null)
                return false;

            for (ArrayList<String> statement : statements) {
                if (!_test(object, statement))
                    return false;
            }

            return true;
        }

        /**
         * A statement is [operator, left, right]. The numeric operators parse both operands to
         * long, with 0 for missing or unparsable values; "eq" and "neq" compare strings; "true"
         * and "false" test the literal in position 1. Unknown operators, empty statements and
         * missing operands give false. Example: ["==", "${code}", "200"] compares the response's
         * code with 200.
         */
        private boolean _test(JSONObject object, ArrayList<String> statement) {
            if (statement.isEmpty())
                return false;

            try {
                switch (statement.get(0).trim()) {
                    case ">":
                        return getLong(object, statement.get(1)) > getLong(object, statement.get(2));
                    case "<":
                        return getLong(object, statement.get(1)) < getLong(object, statement.get(2));
                    case "==":
                        return getLong(object, statement.get(1)) == getLong(object, statement.get(2));
                    case "!=":
                        return getLong(object, statement.get(1)) != getLong(object, statement.get(2));
                    case ">=":
                        return getLong(object, statement.get(1)) >= getLong(object, statement.get(2));
                    case "<=":
                        return getLong(object, statement.get(1)) <= getLong(object, statement.get(2));
                    case "true":
                        return Boolean.parseBoolean(statement.get(1));
                    case "false":
                        return !Boolean.parseBoolean(statement.get(1));
                    case "eq":
                        return StringUtil.equals(getString(object, statement.get(1)), getString(object, statement.get(2)));
                    case "neq":
                        return !StringUtil.equals(getString(object, statement.get(1)), getString(object, statement.get(2)));
                    default:
                        return false;
                }
            } catch (Exception e) {
                return false;
            }
        }

        private long getLong(JSONObject object, String expression) {
            String s = parse(object, expression);
            return StringUtil.parseLong(s, 0);
        }

        private String getString(JSONObject object, String expression) {
            return parse(object, expression);
        }

        /**
         * Operands wrapped in ${...} are dot paths into the response, so "${a.b}" reads a.b; any
         * other text is used as a literal.
         */
        private String parse(JSONObject object, String expression) {
            if (expression.startsWith("${") && expression.endsWith("}")) {
                String kvc = expression.substring(2, expression.length() - 1);
                return pickByKVC(object, kvc);
            } else {
                return expression;
            }
        }
    }
}
