/* Stand-in for the push channel SDK's service base: only its connection info. */
package com.taobao.accs.base;

public class TaoBaseService {
    public static class ConnectInfo {
        public String host;
        public boolean connected;

        public ConnectInfo(String host, boolean connected) {
            this.host = host;
            this.connected = connected;
        }

        @Override
        public String toString() {
            return "ConnectInfo{host=" + host + ", connected=" + connected + "}";
        }
    }
}
