// Stand-in for the DingTalk share SDK (see README, stand-ins): the share request (type 1).
package com.android.dingtalk.share.ddsharemodule.message;

public final class SendMessageToDD {
    public static final int TYPE = 1;

    private SendMessageToDD() {
    }

    public static class Req extends BaseReq {
        public DDMediaMessage mMediaMessage;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
