/*
 * Declares no fields or methods, so its instances carry no state or behavior.
 */
package com.alibaba.triver.prefetch.core;

public class PrefetchSchedule {

}
