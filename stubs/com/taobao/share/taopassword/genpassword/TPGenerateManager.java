// Stand-in for the share-password SDK (see README, stand-ins). The SDK's link encryption uses its
// own key, which is not here, so links are left as they are.
package com.taobao.share.taopassword.genpassword;

public class TPGenerateManager {
    private static final TPGenerateManager INSTANCE = new TPGenerateManager();

    public static TPGenerateManager instance() {
        return INSTANCE;
    }

    public String encryptURLByDefault(String url) {
        return url;
    }
}
