// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

/** Stand-in for the chat SDK: signs the chat user in and out. */
public interface IYWLoginService {
    void login(YWLoginParam param, IWxCallback callback);

    void logout(IWxCallback callback);
}
