/*
 * Stand-in for the location SDK's request options (the defaults).
 */
package com.taobao.location.common;

public class TBLocationOption {
}
