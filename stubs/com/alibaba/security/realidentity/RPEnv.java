// Stand-in for the real-person verification SDK (see README, stand-ins): its server environments.
package com.alibaba.security.realidentity;

public enum RPEnv {
    ONLINE, PRE, DAILY
}
