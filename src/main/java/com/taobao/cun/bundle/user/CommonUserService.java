package com.taobao.cun.bundle.user;

import java.util.Map;

/**
 * The signed-in user as the business bundles see it: the kind of account, and the area (org) the
 * user works in, as request parameters.
 */
public interface CommonUserService {

    AccountType accountType();

    /**
     * The user's area as request parameters ("orgId", "fullPathId"), or null when the user has none.
     */
    Map<String, String> getCurrentAreaInfo();
}
