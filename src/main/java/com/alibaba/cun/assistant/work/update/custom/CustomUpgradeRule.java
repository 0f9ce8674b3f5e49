/*
 * Describes a server-supplied upgrade rule with two config branches, and the shared checks each
 * branch uses to decide whether to prompt for an upgrade. checkRuleId asks a remote decision API
 * whether a rule id applies to this user, and checkVersion compares the installed version name
 * with a target and an optional list of versions to prompt. The subclasses call the rule-id check
 * first and fall back to the version check only when it fails. CheckResult carries the decision
 * together with the config that produced it, so the caller can show that config's tip text and
 * force flag.
 */
package com.alibaba.cun.assistant.work.update.custom;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.MtopApiExecutor;
import com.taobao.cun.bundle.foundation.network.callback.ApiCallback;
import com.taobao.orange.candidate.VersionCompare;

import java.util.HashMap;
import java.util.List;

@Keep
public class CustomUpgradeRule {

    public YpUpgradeConfig youpinUpgradeConfig;

    public EnUpgradeConfig enterpriseUpgradeConfig;

    @Keep
    public static class BaseConfig {
        public String androidVersion;

        public String iOSVersion;

        public String forceUpdate;

        public String tipText;

        public List<String> tipVersions;

        public String ruleId;

        @Override
        public String toString() {
            return "{" +
                    "androidVersion='" + androidVersion + '\'' +
                    ", forceUpdate='" + forceUpdate + '\'' +
                    ", tipText='" + tipText + '\'' +
                    ", tipVersions=" + tipVersions +
                    ", ruleId='" + ruleId + '\'' +
                    '}';
        }

        /**
         * Returns false for an empty rule id, a non-MTOP executor, a failed request or a response
         * of another type; otherwise it returns the server's notify flag.
         */
        public boolean checkRuleId() {
            if (TextUtils.isEmpty(ruleId)) {
                return false;
            }

            ApiService apiService = BundlePlatform.getService(ApiService.class);
            HashMap<String, Object> param = new HashMap<>();
            param.put("id", ruleId);
            // The rule id is sent as "id" with no callback, and the executor's success and
            // response are read as soon as this call returns.
            ApiExecutor apiExecutor = apiService.sendRequest(
                    "mtop.taobao.youpin.decision.check.item",
                    "1.0",
                    (ApiCallback) null,
                    param,
                    CustomCheckResponse.class,
                    new Object[0]);

            if (apiExecutor instanceof MtopApiExecutor) {
                MtopApiExecutor executor = (MtopApiExecutor) apiExecutor;
                if (executor.isSuccess()) {
                    Object res = executor.getResponse();
                    if (res instanceof CustomCheckResponse) {
                        return ((CustomCheckResponse) res).needNotify();
                    }
                }
            }

            return false;
        }

        /**
         * Example: installed "1.2.0", androidVersion "1.3.0", tipVersions ["1.1.0","1.2.0"] gives
         * less() true and a list hit, so true; with tipVersions empty any older install qualifies,
         * and an equal or newer install gives false.
         */
        public boolean checkVersion() {
            String version = CunAppContext.getVersionName();
            if (TextUtils.isEmpty(version) || TextUtils.isEmpty(androidVersion)) {
                return false;
            }
            boolean versionCheck = false;
            try {
                // Any exception from the comparison leaves versionCheck false, so the rule does
                // not apply.
                versionCheck = new VersionCompare().less(version, androidVersion);
            } catch (Throwable e) {}
            if (versionCheck) {
                if (tipVersions == null || tipVersions.isEmpty()) {
                    return true;
                }
                for (String v: tipVersions) {
                    // Tip versions are matched as whole strings ignoring case, not as ranges.
                    if (version.equalsIgnoreCase(v)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

    /**
     * config is set only for a match and is the config whose checks passed, which may be a nested
     * store or role config rather than the top-level one.
     */
    @Keep
    public static class CheckResult {

        public boolean match;

        public BaseConfig config;

        public static CheckResult matched(BaseConfig config) {
            CheckResult result = new CheckResult();
            result.match = true;
            result.config = config;
            return result;
        }

        public static CheckResult unmatched() {
            CheckResult result = new CheckResult();
            result.match = false;
            result.config = null;
            return result;
        }

    }

}
