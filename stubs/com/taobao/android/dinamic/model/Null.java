/* Stand-in for the Dinamic template library's null value (see DTemplateManager): marks a bound value that is absent. */
package com.taobao.android.dinamic.model;

public class Null {
}
