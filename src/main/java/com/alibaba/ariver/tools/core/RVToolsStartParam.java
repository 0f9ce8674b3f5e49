/*
 * Fixed set of debug start options built with the nested Builder: the start bundle, the app id
 * taken from it, a role, and a start mode. There are no setters, so the values cannot change after
 * build.
 */
package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.tools.core.permission.Role;

/**
 * 调试工具开始启动参数
 */
public class RVToolsStartParam {
    private StartClientBundle mTinyAppStartClientBundle;
    private String mCurrentAppId;
    private Role mRole;
    private RVToolsStartMode mStartMode;

    /**
     * Copies the builder's fields once, so later builder changes do not affect this object.
     */
    public RVToolsStartParam(Builder builder) {
        this.mRole = builder.mRole;
        this.mTinyAppStartClientBundle = builder.mTinyAppStartClientBundle;
        this.mStartMode = builder.mStartMode;
        this.mCurrentAppId = builder.mCurrentAppId;
    }

    public Role getRole() {
        return mRole;
    }

    public StartClientBundle getTinyAppStartClientBundle() {
        return mTinyAppStartClientBundle;
    }

    public RVToolsStartMode getStartMode() {
        return mStartMode;
    }

    public String getCurrentAppId() {
        return mCurrentAppId;
    }

    public static class Builder {
        private StartClientBundle mTinyAppStartClientBundle;

        private RVToolsStartMode mStartMode;

        private String mCurrentAppId;

        private Role mRole;

        /**
         * The role defaults to THIRD_PART_USER unless role() is called. The start mode, bundle and
         * app id stay null until they are set.
         */
        public Builder() {
            // 默认Role
            mRole = Role.THIRD_PART_USER;
        }

        public Builder role(Role role) {
            mRole = role;
            return this;
        }

        /**
         * Also takes the app id from the bundle, so the bundle must not be null. Calling this
         * again overwrites both values.
         */
        public Builder startClientBundle(StartClientBundle startClientBundle) {
            mTinyAppStartClientBundle = startClientBundle;
            // 解析appId
            mCurrentAppId = startClientBundle.appId;
            return this;
        }

        public Builder startMode(RVToolsStartMode startMode) {
            mStartMode = startMode;
            return this;
        }

        public RVToolsStartParam build() {
            return new RVToolsStartParam(this);
        }
    }
}
