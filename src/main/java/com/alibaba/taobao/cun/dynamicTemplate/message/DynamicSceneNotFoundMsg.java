/*
 * Empty serializable marker message, kept through code shrinking by @Keep.
 */
package com.alibaba.taobao.cun.dynamicTemplate.message;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep()
public class DynamicSceneNotFoundMsg implements Serializable {
}
