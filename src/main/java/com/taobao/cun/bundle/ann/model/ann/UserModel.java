package com.taobao.cun.bundle.ann.model.ann;

import java.io.Serializable;

/**
 * A user as the announcement APIs name one: id and name.
 */
public class UserModel implements Serializable {

    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
