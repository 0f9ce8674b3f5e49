package com.taobao.order.protocol;

/**
 * Lets the host rename the order SDK's gateway APIs and their versions.
 */
public interface ApiProtocol {

    String convertApiName(String api);

    String convertApiVersion(String api, String version);
}
