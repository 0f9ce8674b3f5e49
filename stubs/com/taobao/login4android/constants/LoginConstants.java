// Stand-in for the sign-in SDK's constants (see README, stand-ins).
package com.taobao.login4android.constants;

public final class LoginConstants {

    private LoginConstants() {
    }

    public enum LoginSuccessType {
        TBLoginTypeAutoLogin("autoLogin");

        private final String type;

        LoginSuccessType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
