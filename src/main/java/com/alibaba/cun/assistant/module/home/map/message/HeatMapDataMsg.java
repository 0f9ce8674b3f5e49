/*
 * Serializable class with no fields, so an instance carries only its type.
 */
package com.alibaba.cun.assistant.module.home.map.message;

import java.io.Serializable;

public class HeatMapDataMsg implements Serializable {
}
