// Stand-in for the DingTalk share SDK (see README, stand-ins): the sign-in authorisation request
// (type 100) and its answer.
package com.android.dingtalk.share.ddsharemodule.message;

public final class SendAuth {
    public static final int TYPE = 100;

    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }

    public static class Resp extends BaseResp {
        public String code;
        public String state;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
