/*
 * Stand-in for the host's annotation marking a method to be called off the main thread.
 */
package com.taobao.android.annotation;

public @interface NonMainThread {
}
