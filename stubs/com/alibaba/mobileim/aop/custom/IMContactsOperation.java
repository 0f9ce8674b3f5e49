// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.contact.IYWContact;

/** Stand-in for the chat SDK: the contacts page's clicks; false lets the page open the chat. */
public class IMContactsOperation extends BaseAdvice {
    public IMContactsOperation(Pointcut pointcut) {
        super(pointcut);
    }

    public boolean onListItemClick(Fragment fragment, IYWContact contact) {
        return false;
    }
}
