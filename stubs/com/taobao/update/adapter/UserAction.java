// Stand-in for the app update SDK (see README, stand-ins): the choice offered with an update.
package com.taobao.update.adapter;

public interface UserAction {
    String getTitleText();

    String getConfirmText();

    String getCancelText();

    void onConfirm();

    void onCancel();
}
