// STUB-TODO
package com.taobao.taobao.scancode.gateway.util;

public class URLUtil {
}
