// Stand-in for the DingTalk share SDK (see README, stand-ins): the body of a shared message.
package com.android.dingtalk.share.ddsharemodule.message;

public interface IMediaObject {
}
