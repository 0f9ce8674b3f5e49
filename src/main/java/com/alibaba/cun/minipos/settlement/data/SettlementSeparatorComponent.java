/*
 * Empty type with no fields or methods, carrying nothing but its type.
 */
package com.alibaba.cun.minipos.settlement.data;

public class SettlementSeparatorComponent {
}
