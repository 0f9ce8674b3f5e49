/* Stand-in for the network SDK's plain key/value parameter. */
package anetwork.channel.entity;

import anetwork.channel.Param;

public class StringParam implements Param {
    private final String key;
    private final String value;

    public StringParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }
}
