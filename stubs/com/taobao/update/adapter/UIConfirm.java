// Stand-in for the app update SDK (see README, stand-ins): asks the user to take an update.
package com.taobao.update.adapter;

public interface UIConfirm {
    void alertForConfirm(String message, UserAction action);
}
