package com.taobao.cun.bundle.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.cun.bundle.basic.BundlePlatform;

/**
 * Calls and chats from the personal pages: a chat opens through the chat bundle's routes, a call
 * opens the dialer.
 */
public class PersonalProxyImpl implements PersonalProxy {

    /** The red-packet page belongs to the payment app, which is not part of this app. */
    @Override
    public void jump2AlipayRedPacket(Context context) {
    }

    /** No agent number is known to the app: the dialer opens empty. */
    @Override
    public Intent phoneCallToAgent() {
        return new Intent(Intent.ACTION_DIAL);
    }

    /** No agent account is known to the app: the conversation list opens. */
    @Override
    public void wangwangToAgent(Activity activity) {
        BundlePlatform.router(activity, "cunpartner://im/conversationList");
    }

    @Override
    public void wangwangTo(Activity activity, String receiver) {
        BundlePlatform.router(activity, "cunpartner://im/singleChat?person=" + Uri.encode(receiver));
    }

    @Override
    public Intent phoneCallTo(String phoneNum) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + phoneNum));
    }
}
