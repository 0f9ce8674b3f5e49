// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.ariver.kernel.common.service.executor;

public enum ExecutorType {
    URGENT, NETWORK
}
