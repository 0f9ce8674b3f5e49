/*
 * Decides the upgrade for a user identified by roles, store id and user id. With no role configs,
 * this config's own rule id and then its version decide. Otherwise the role configs are walked in
 * order, and the first one whose rule id passes, or whose role, store and user criteria match,
 * decides the result.
 */
package com.alibaba.cun.assistant.work.update.custom;

import android.support.annotation.Keep;
import android.text.TextUtils;

import java.util.List;

@Keep
public class YpUpgradeConfig extends CustomUpgradeRule.BaseConfig {

    public List<RoleConfig> rolesConfig;

    /**
     * Returns null when every entry in rolesConfig is null, because result is only assigned for
     * non-null entries that fail to match; callers must handle that.
     */
    public CustomUpgradeRule.CheckResult checkUpdate(List<String> roles, String storeId, String userId) {
        if (rolesConfig == null || rolesConfig.isEmpty()) {
            //角色均升级
            if (checkRuleId()) {
                return CustomUpgradeRule.CheckResult.matched(this);
            } else {
                return checkVersion() ? CustomUpgradeRule.CheckResult.matched(this) : CustomUpgradeRule.CheckResult.unmatched();
            }
        } else {
            //指定角色升级
            CustomUpgradeRule.CheckResult result = null;
            // Order matters: each entry's rule-id check sends its own request, and the first entry
            // matching on identity ends the loop even if its version check fails. Example: entry A
            // for role "admin" with a failing version, then entry B with no criteria; an admin
            // gets unmatched from A and B is never tried.
            for (RoleConfig roleConfig: rolesConfig) {
                if (roleConfig == null) {
                    continue;
                }
                if (roleConfig.checkRuleId()) {
                    return CustomUpgradeRule.CheckResult.matched(roleConfig);
                } else {
                    if (roleConfig.match(roles, storeId, userId)) {
                        return roleConfig.checkVersion() ? CustomUpgradeRule.CheckResult.matched(roleConfig) : CustomUpgradeRule.CheckResult.unmatched();
                    } else {
                        result = CustomUpgradeRule.CheckResult.unmatched();
                    }
                }
            }
            return result;
        }
    }

    @Keep
    public static class RoleConfig extends CustomUpgradeRule.BaseConfig {

        public List<String> roles;

        public List<String> storeList;

        public List<String> userIdList;

        /**
         * All three criteria must pass, and any criterion left unconfigured passes for every user.
         */
        public boolean match(List<String> roles, String storeId, String userId) {
            return containsRole(roles) && containsStore(storeId) && containsUserId(userId);
        }

        /**
         * Passes when the two role lists overlap in at least one entry. Example: configured
         * ["a","b"], user roles ["c","b"] gives true; a user with no roles fails once roles are
         * configured.
         */
        private boolean containsRole(List<String> roles) {
            if (this.roles == null || this.roles.isEmpty()) {
                //未配置时都升级
                return true;
            }
            if (roles == null || roles.isEmpty()) {
                return false;
            }
            for (String role: roles) {
                if (this.roles.contains(role)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The store id must be non-empty and listed exactly, unless no store list is configured.
         */
        private boolean containsStore(String storeId) {
            if (storeList == null || storeList.isEmpty()) {
                //未配置时都升级
                return true;
            }
            if (TextUtils.isEmpty(storeId)) {
                return false;
            }
            return storeList.contains(storeId);

        }

        /**
         * The user id must be non-empty and listed exactly, unless no user list is configured.
         */
        private boolean containsUserId(String userId) {
            if (userIdList == null || userIdList.isEmpty()) {
                //未配置时都升级
                return true;
            }
            if (TextUtils.isEmpty(userId)) {
                return false;
            }
            return userIdList.contains(userId);
        }

    }

}
