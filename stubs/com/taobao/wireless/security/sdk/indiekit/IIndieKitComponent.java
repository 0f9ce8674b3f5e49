// Stand-in for the security guard SDK (see README, stand-ins).
package com.taobao.wireless.security.sdk.indiekit;

public interface IIndieKitComponent {
    int validateFileSignature(String rawFileName, String signatureFilePath, String appKey);
}
