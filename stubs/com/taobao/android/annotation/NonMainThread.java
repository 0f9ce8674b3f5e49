// STUB-TODO
package com.taobao.android.annotation;

public @interface NonMainThread {
}
