/* Stand-in for the on-device log SDK's levels. */
package com.taobao.tao.log;

public enum LogLevel {
    V, D, I, W, E, L
}
